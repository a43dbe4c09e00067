/*
 * Turns each incoming push broadcast into a system notification. onReceive hands the extras bundle
 * to processCustomMessage, which builds a PendingIntent for the app's launch intent and passes the
 * title and message text to showNotification. showNotification builds the notification through
 * initNotificationBuilder and creates the static NotificationManager, plus a quiet channel on
 * Android O and later, on first use. It then calls viberateAndPlayTone and posts under a fresh id.
 * The id counter and manager are static and shared by all instances; the cached ringtone and the
 * last-alert timestamp belong to one receiver instance.
 */
package cn.com.obdarix.tx.business.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import cn.com.obdarix.tx.R;

public class JPushReceiver extends BroadcastReceiver {

    public JPushReceiver() {
    }

    private static final String TAG = "JPush";
    /**
     * Static and incremented before each post, so ids start at 1 and each notification gets a
     * distinct id within the process, meaning earlier ones are not replaced. Past
     * Integer.MAX_VALUE posts it wraps to negative ids.
     */
    public static int notifyid = 0;
    /**
     * Created only on the first showNotification call, and the channel is registered in the same
     * branch, so channel creation runs once per process.
     */
    public static NotificationManager mNotificationManager = null;
    protected AudioManager audioManager;
    Ringtone ringtone = null;

    /**
     * Used both to create the channel and to build each notification; the two must match for
     * notifications to land in the channel configured in showNotification.
     */
    private final String notificationId = "JPush_channel";

    /**
     * The manifest hands it the push SDK's custom-message broadcast (MESSAGE_RECEIVED).
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        processCustomMessage(context, intent.getExtras());
    }

    /**
     * Posts the message's title and text; tapping it opens the app's launcher screen.
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // that is updated each time. An explicit mutability flag such as FLAG_IMMUTABLE is
        // required on Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Title and message come from the push SDK's standard extras keys. Either may be null, and
        // initNotificationBuilder then leaves that field unset.
        showNotification(context, pendingIntent, bundle.getString("cn.jpush.android.TITLE"), bundle.getString("cn.jpush.android.MESSAGE"));
    }

    /**
     * Time in ms of the last vibration and tone, used to throttle alerts. Starting at 0 lets the
     * first alert through.
     */
    long lastNotifiyTime = 0;

    public void showNotification(Context context, PendingIntent pendingIntent, String title, String content) {
        NotificationCompat.Builder builder = initNotificationBuilder(context, R.mipmap.ic_small_logo, BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_logo), notificationId, title, content);
        builder.setContentIntent(pendingIntent);
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is IMPORTANCE_LOW with vibration and sound turned off, so the system
            // itself stays quiet. Any audible or haptic alert comes only from viberateAndPlayTone.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                CharSequence name = "普通通知";
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel mChannel = new NotificationChannel(notificationId, name, importance);
                mChannel.enableVibration(false);
                mChannel.setVibrationPattern(new long[]{0,});
                mChannel.setSound(null, null);
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }
        // Runs before notify. Its early returns (throttle, silent mode, no ringtone) and its
        // caught exceptions never stop the notification from being posted.
        viberateAndPlayTone(context);
        int notiId = ++notifyid;
        mNotificationManager.notify(notiId, builder.build());
    }

    /**
     * Sets only fields that have values: a null or empty title or content and a zero icon are
     * skipped. Before Android O the channel id is ignored and the single-argument constructor is
     * used. Auto-cancel removes the notification when tapped, and the timestamp is the current
     * time.
     */
    public NotificationCompat.Builder initNotificationBuilder(Context context, int icon, Bitmap bitmap, String channelId, String title, String content) {
        NotificationCompat.Builder buildernew = null;
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            buildernew = new NotificationCompat.Builder(context, channelId);
        } else {
            buildernew = new NotificationCompat.Builder(context);
        }

        if (!TextUtils.isEmpty(title)) {
            buildernew.setContentTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            buildernew.setContentText(content);
        }
        if (icon!=0) {
            buildernew.setSmallIcon(icon);
        }
        if (bitmap!= null) {
            buildernew.setLargeIcon(bitmap);
        }
        buildernew.setAutoCancel(true);
        buildernew.setWhen(System.currentTimeMillis());
        return buildernew;
    }

    public void viberateAndPlayTone(Context context) {
        // Skips a second alert within 1000 ms of the last one. For example, messages at t=0 and
        // t=600 ms give one alert, and a third at t=1200 ms alerts again.
        if (System.currentTimeMillis() - lastNotifiyTime < 1000) {
            return;
        }
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        try {
            // Recorded before the ringer check, so a call made in silent mode also starts a new
            // one-second window.
            lastNotifiyTime = System.currentTimeMillis();
            int ringerMode = audioManager.getRingerMode();
            if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
                return;
            }
            // Pattern values are ms, alternating wait and vibrate: wait 0, vibrate 180, pause 80,
            // vibrate 120. Repeat index -1 plays it once. Vibration happens in both vibrate and
            // normal ringer modes.
            long[] pattern = {0, 180, 80, 120};
            vibrator.vibrate(pattern, -1);
            // The default notification ringtone is looked up once and cached in the field. If none
            // is available, the method returns after vibrating.
            if ((ringtone == null) && ((ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))) == null)) {
                return;
            }
            // Skipping while a tone is already playing avoids restarting one still sounding from
            // an earlier alert.
            if (!ringtone.isPlaying()) {
                String vendor = Build.MANUFACTURER;
                ringtone.play();
                // Some Samsung devices keep the tone playing; stop it after a few seconds
                if (vendor != null && vendor.toLowerCase().contains("samsung")) {
                    // A background thread sleeps 3 s and then stops the tone if it is still
                    // playing. Any exception inside it, including interruption, is swallowed.
                    Thread ctlThread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(3000);
                                if (ringtone.isPlaying()) {
                                    ringtone.stop();
                                }
                            } catch (Exception e) {

                            }
                        }
                    };
                    ctlThread.start();
                }
            }
        } catch (Exception e) {
            // Failures in the alert path are printed and dropped, so showNotification still posts.
            e.printStackTrace();
        }
    }

}
