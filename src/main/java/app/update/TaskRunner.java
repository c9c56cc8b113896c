/*
 * Starts an AsyncTask on the shared thread-pool executor from API 11 on, so such tasks run in
 * parallel. Any exception thrown while starting is printed, not rethrown.
 */
package app.update;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

public class TaskRunner{

    @SuppressLint("NewApi")
    public static <P, T extends AsyncTask<P, ?, ?>> void executeTask(T task, P... params) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            } else {
                task.execute(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
