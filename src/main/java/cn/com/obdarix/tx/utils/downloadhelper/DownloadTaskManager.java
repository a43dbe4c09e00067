package cn.com.obdarix.tx.utils.downloadhelper;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载管理：每个 url 一条数据库记录（MyDownloadDBHelper）和至多一个下载线程。
 * 文件保存在 task.getFilePath()+"/"+task.getFileName()，续传从已下载的文件长度开始。
 * 监听按 url 分发，回调在下载线程中执行；FINISHED、FAILED、PAUSE 先保存再回调；下载结束后才注册的监听也会收到结束回调。
 */
public class DownloadTaskManager {
    private static final String TAG = "DownloadTaskManager";
    private static final long PROGRESS_INTERVAL = 500;
    private static DownloadTaskManager instance;

    private final MyDownloadDBHelper dbHelper = new MyDownloadDBHelper();
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
        Thread thread = new Thread(r, TAG);
        thread.setDaemon(true);
        return thread;
    });
    /** url -> the worker downloading it (also while it is stopping) */
    private final Map<String, Worker> workers = new HashMap<>();
    /**
     * url -> listeners, one per listener class: a screen that opens again, or reloads, registers
     * with new task objects and replaces the listener it had, instead of adding one.
     */
    private final Map<String, Map<Class<?>, DownloadListener>> listeners = new HashMap<>();

    private final Context app;

    private DownloadTaskManager(Context app) {
        this.app = app;
    }

    /** One manager per Application: a new one (a new process) has no workers or listeners yet. */
    public static synchronized DownloadTaskManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new DownloadTaskManager(app);
        }
        return instance;
    }

    /**
     * Saves the task (a new url gets a row, a known url keeps its row) and starts downloading it.
     */
    public synchronized void startDownload(DownloadTask task) {
        task.setDownloadState(DownloadState.INITIALIZE);
        if (dbHelper.query(task.getUrl()) == null) {
            task.setFinishedSize(getFile(task).length());
            dbHelper.insert(task);
        } else {
            updateDownloadTask(task);
        }
        launch(task);
    }

    public synchronized void pauseDownload(DownloadTask task) {
        Worker worker = workers.get(task.getUrl());
        if (worker != null) {
            worker.stop();
        }
        task.setDownloadState(DownloadState.PAUSE);
        updateDownloadTask(task);
    }

    /** Resumes from the bytes already in the file. */
    public synchronized void continueDownload(DownloadTask task) {
        task.setDownloadState(DownloadState.INITIALIZE);
        updateDownloadTask(task);
        launch(task);
    }

    public synchronized boolean existRunningTask(DownloadTask task) {
        return workers.containsKey(task.getUrl());
    }

    /**
     * A listener registered after its download ended (callers register right after startDownload)
     * is told the end it missed, finished or failed, on a download thread like the other events.
     */
    public synchronized void registerListener(DownloadTask task, DownloadListener listener) {
        Map<Class<?>, DownloadListener> map = listeners.get(task.getUrl());
        if (map == null) {
            map = new HashMap<>();
            listeners.put(task.getUrl(), map);
        }
        map.put(listener.getClass(), listener);
        Worker worker = workers.get(task.getUrl());
        DownloadTask stored = worker == null || worker.ended ? dbHelper.query(task.getUrl()) : null;
        if (stored != null && stored.getDownloadState() == DownloadState.FINISHED) {
            String path = getFile(stored).getAbsolutePath();
            new Thread(() -> send(listener, l -> l.onDownloadFinish(path)), TAG).start();
        } else if (stored != null && stored.getDownloadState() == DownloadState.FAILED) {
            new Thread(() -> send(listener, DownloadListener::onDownloadFail), TAG).start();
        }
    }

    /** Drops the listener from the downloads it was registered for. */
    public synchronized void unregisterListener(DownloadListener listener) {
        for (Map<Class<?>, DownloadListener> map : listeners.values()) {
            map.values().remove(listener);
        }
    }

    /**
     * Saves state, thumbnail and sizes of the task's row. The finished size saved is the length
     * of the file on disk, which is where a resume starts.
     */
    public synchronized void updateDownloadTask(DownloadTask task) {
        if (task.getDownloadState() != DownloadState.FINISHED) {
            task.setFinishedSize(getFile(task).length());
        }
        if (task.getTotalSize() <= 0) {
            DownloadTask stored = dbHelper.query(task.getUrl());
            if (stored != null) {
                task.setTotalSize(stored.getTotalSize());
            }
        }
        dbHelper.update(task);
    }

    /** Stops the download (listeners get onDownloadStop and are dropped) and deletes its row. */
    public void deleteDownloadTask(DownloadTask task) {
        List<DownloadListener> stopped = new ArrayList<>();
        synchronized (this) {
            Worker worker = workers.get(task.getUrl());
            if (worker != null) {
                worker.deleted = true;
                worker.restartWith = null;
                worker.stop();
                stopped.addAll(listenersOf(task.getUrl()));
            }
            listeners.remove(task.getUrl());
            dbHelper.delete(task);
        }
        for (DownloadListener listener : stopped) {
            listener.onDownloadStop();
        }
    }

    public void deleteDownloadTaskFile(DownloadTask task) {
        File file = getFile(task);
        if (file.exists() && !file.delete()) {
            Log.w(TAG, "cannot delete " + file);
        }
    }

    public DownloadTask queryDownloadTask(String url) {
        return dbHelper.query(url);
    }

    public DownloadTask getDownloadTaskLessonId(String lessonId) {
        return dbHelper.queryId(lessonId);
    }

    public List<DownloadTask> getAllDownloadTask() {
        return dbHelper.queryAll();
    }

    /**
     * Called once at start-up with the stored tasks: a download that was running or waiting when
     * the app ended has no worker any more, so it is kept as paused.
     */
    public synchronized void initDownloadData(List<DownloadTask> tasks) {
        for (DownloadTask task : tasks) {
            DownloadState state = task.getDownloadState();
            if ((state == DownloadState.DOWNLOADING || state == DownloadState.INITIALIZE)
                    && !workers.containsKey(task.getUrl())) {
                task.setDownloadState(DownloadState.PAUSE);
                updateDownloadTask(task);
            }
        }
    }

    /** One task per course (db files, homework and notice attachments left out). */
    public List<DownloadTask> getDownloadTaskForLesson() {
        return dbHelper.queryFinishForLesson();
    }

    /** The finished tasks of a course. */
    public List<DownloadTask> getDownloadTaskForCourseId(String courseId) {
        return dbHelper.queryDownloadedForCourseId(courseId);
    }

    /** Tasks matching the caller's where text (homework and notice attachments left out). */
    public List<DownloadTask> getDownloadTaskSelectAllWhere(String where) {
        return dbHelper.querySelectWhere(where);
    }

    private static File getFile(DownloadTask task) {
        return new File(task.getFilePath(), task.getFileName());
    }

    private void launch(DownloadTask task) {
        Worker worker = workers.get(task.getUrl());
        if (worker != null) {
            // A stopping worker hands over to a new one when it has ended; a running one goes on.
            if (worker.stopped) {
                worker.restartWith = task;
            }
            return;
        }
        worker = new Worker(task);
        workers.put(task.getUrl(), worker);
        executor.execute(worker);
    }

    private synchronized List<DownloadListener> listenersOf(String url) {
        Map<Class<?>, DownloadListener> map = listeners.get(url);
        return map == null ? new ArrayList<DownloadListener>() : new ArrayList<>(map.values());
    }

    private interface Event {
        void send(DownloadListener listener);
    }

    private static void dispatch(List<DownloadListener> to, Event event) {
        for (DownloadListener listener : to) {
            send(listener, event);
        }
    }

    private static void send(DownloadListener listener, Event event) {
        try {
            event.send(listener);
        } catch (RuntimeException e) {
            Log.e(TAG, "download listener failed", e);
        }
    }

    private class Worker implements Runnable {
        final DownloadTask task;
        volatile boolean stopped;
        boolean deleted;
        /** FINISHED or FAILED is saved: later listeners learn it from registerListener. */
        boolean ended;
        DownloadTask restartWith;
        volatile Call call;

        Worker(DownloadTask task) {
            this.task = task;
        }

        void stop() {
            stopped = true;
            if (call != null) {
                call.cancel();
            }
        }

        /**
         * Saves the task in the given state unless the worker was stopped meanwhile; returns the
         * listeners to tell, or an empty list when nothing was saved.
         */
        List<DownloadListener> save(DownloadState state, boolean whenStopped) {
            synchronized (DownloadTaskManager.this) {
                if (deleted || (stopped && !whenStopped)) {
                    return new ArrayList<>();
                }
                task.setDownloadState(state);
                dbHelper.update(task);
                ended = state == DownloadState.FINISHED || state == DownloadState.FAILED;
                return listenersOf(task.getUrl());
            }
        }

        @Override
        public void run() {
            String url = task.getUrl();
            dispatch(listenersOf(url), DownloadListener::onDownloadStart);
            File file = getFile(task);
            try {
                if (!stopped) {
                    download(file);
                }
            } catch (IOException | RuntimeException e) {
                if (!stopped) {
                    Log.w(TAG, "download failed: " + url, e);
                    dispatch(save(DownloadState.FAILED, false), DownloadListener::onDownloadFail);
                }
            }
            if (stopped && !deleted) {
                task.setFinishedSize(file.length());
                dispatch(save(DownloadState.PAUSE, true), DownloadListener::onDownloadPause);
            }
            synchronized (DownloadTaskManager.this) {
                workers.remove(url);
                if (restartWith != null) {
                    launch(restartWith);
                }
            }
        }

        private void download(File file) throws IOException {
            File dir = file.getParentFile();
            if (dir != null && !dir.mkdirs() && !dir.isDirectory()) {
                throw new IOException("cannot create " + dir);
            }
            long done = file.length();
            Request.Builder request = new Request.Builder().url(task.getUrl());
            if (done > 0) {
                request.header("Range", "bytes=" + done + "-");
            }
            call = client.newCall(request.build());
            if (stopped) {
                return;
            }
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                if (response.code() == 416 && done > 0 && done >= task.getTotalSize()) {
                    finish(file, done);
                    return;
                }
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " for " + task.getUrl());
                }
                boolean append = response.code() == 206;
                if (!append) {
                    done = 0;
                }
                long length = body.contentLength();
                long total = length >= 0 ? done + length : task.getByteSize();
                task.setTotalSize(total);
                long lastTime = System.currentTimeMillis();
                long lastDone = done;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                    int n;
                    while (!stopped && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        long now = System.currentTimeMillis();
                        if (now - lastTime >= PROGRESS_INTERVAL) {
                            progress(done, total, (int) ((done - lastDone) / (now - lastTime)));
                            lastTime = now;
                            lastDone = done;
                        }
                    }
                }
                if (!stopped) {
                    finish(file, done);
                }
            }
        }

        private void progress(long done, long total, int speedKb) {
            task.setFinishedSize(done);
            task.setSpeed(speedKb);
            task.setPercent(total > 0 ? (int) (done * 100 / total) : 0);
            dispatch(save(DownloadState.DOWNLOADING, false), l -> l.onDownloadProgress((int) done, (int) total, speedKb));
        }

        private void finish(File file, long done) {
            task.setFinishedSize(done);
            task.setTotalSize(done);
            task.setPercent(100);
            dispatch(save(DownloadState.FINISHED, false), l -> l.onDownloadFinish(file.getAbsolutePath()));
        }
    }
}
