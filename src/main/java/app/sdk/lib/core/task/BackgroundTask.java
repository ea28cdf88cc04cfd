package app.sdk.lib.core.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs doInBackground on a worker thread and hands its result to onPostExecute on the main thread.
 */
public abstract class BackgroundTask {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> new Thread(r, "login-records"));
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract Object doInBackground();

    public abstract void onPostExecute(Object result);

    public void execute() {
        EXECUTOR.execute(() -> {
            Object result = doInBackground();
            MAIN.post(() -> onPostExecute(result));
        });
    }
}
