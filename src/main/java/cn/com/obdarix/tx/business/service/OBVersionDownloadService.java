/*
 * Each start command gets its own worker thread. That thread fetches the file through the file
 * server API, writes it to app storage and reports progress two ways: in a notification keyed by
 * the start id, and as MessageEvents posted on the main thread. The fields downloaded and
 * postingDone are only written inside main-handler runnables and read in the main-thread
 * subscriber, so they are never touched by two threads. The service is registered with EventBus
 * from onCreate to onDestroy, so it only hears install requests while alive.
 */
package cn.com.obdarix.tx.business.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import cn.com.obdarix.tx.business.MessageEvent;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import retrofit2.Response;

/**
 * Downloads the APK named by the intent (extra "filePath", else the data URI), shows the progress
 * in a notification titled by "intentstring" (icon "params1") and posts it as MessageEvent
 * percentages; when done it opens the installer. A later MessageEvent with tag 2 opens the
 * installer again. The file is shared through the FileProvider "<package>.fileprovider".
 */
public class OBVersionDownloadService extends Service {

    private static final String CHANNEL_ID = "download";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private File downloaded;
    /** True while this service posts its own 100% event, so the tag-2 reply to it is not a new request. */
    private boolean postingDone;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        final String url = intent.getStringExtra("filePath") != null
                ? intent.getStringExtra("filePath") : intent.getDataString();
        final String title = intent.getStringExtra("intentstring");
        // Without a "params1" extra the app's own icon is used for the notification.
        final int icon = intent.getIntExtra("params1", getApplicationInfo().icon);
        // Network and disk work run off the main thread; START_NOT_STICKY means a killed service
        // is not restarted to resume the download.
        new Thread(() -> download(url, title, icon, startId)).start();
        return START_NOT_STICKY;
    }

    private void download(String url, String title, int icon, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 a notification needs its channel to exist before it can post on
            // CHANNEL_ID.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(icon).setContentTitle(title).setOnlyAlertOnce(true);
        try {
            Response<ResponseBody> response = TApplication.getFileServerAPI().downloadFileWithDynamicUrlSync(url).execute();
            // A non-2xx reply or a missing body ends in the same catch as a stream failure: the
            // notification is cancelled and a failure toast is shown.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            // The file takes the URL's last path segment, e.g. a/b/app.apk is saved as app.apk. A
            // URL without a segment saves as download.apk, and internal storage is used when the
            // external directory is unavailable.
            String name = Uri.parse(url).getLastPathSegment();
            final File file = new File(dir != null ? dir : getFilesDir(), name != null ? name : "download.apk");
            ResponseBody body = response.body();
            long total = body.contentLength();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // The cap of 99 means 100 only comes from the final event, after the file is
                    // closed. With 2,000,000 bytes expected and 1,000,000 done this gives 50; an
                    // unknown length (-1) keeps it at 0.
                    int percent = total > 0 ? (int) Math.min(99, done * 100 / total) : 0;
                    // Only a change of whole percent reaches the notification and the bus, so at
                    // most 100 updates (0 to 99) are posted instead of one per 8 KB read.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        manager.notify(startId, notification.setProgress(100, percent, false).build());
                        // posted from the main thread like the final 100, so the events keep their order
                        final MessageEvent event = new MessageEvent(String.valueOf(percent), MessageEvent.TAG_PROGRESS);
                        mainHandler.post(() -> EventBus.getDefault().post(event));
                    }
                }
            }
            manager.cancel(startId);
            mainHandler.post(() -> {
                downloaded = file;
                // install runs before the 100 event, and postingDone stays true during that post.
                // EventBus calls main-thread subscribers directly when posting from the main
                // thread, so an install request sent in reaction to the 100 is dropped and the
                // installer opens only once.
                install();
                postingDone = true;
                EventBus.getDefault().post(new MessageEvent("100", MessageEvent.TAG_PROGRESS));
                postingDone = false;
            });
        } catch (IOException e) {
            manager.cancel(startId);
            mainHandler.post(() -> Toast.makeText(this, "下载失败", Toast.LENGTH_SHORT).show());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getTag() == MessageEvent.TAG_INSTALL && downloaded != null && !postingDone) {
            install();
        }
    }

    private void install() {
        // From Android 7 a file URI cannot be passed to another app, so a content URI from the
        // FileProvider with this authority is used instead.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", downloaded)
                : Uri.fromFile(downloaded);
        // NEW_TASK is required to start an activity from a service, and the read grant lets the
        // installer open the content URI.
        startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }
}
