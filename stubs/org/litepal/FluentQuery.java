// Stand-in for LitePal (org.litepal): a filtered, ordered query, run at once or on a worker thread.
package org.litepal;

import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.callback.FindMultiCallback;

import java.util.List;

public class FluentQuery {
    private String order;
    private String[] conditions;

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        this.order = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePal.query(modelClass, conditions, order);
    }

    public <T> FindMultiExecutor findAsync(final Class<T> modelClass) {
        return new FindMultiExecutor(() -> find(modelClass));
    }

    public static class FindMultiExecutor {
        private final java.util.concurrent.Callable<List<?>> task;

        FindMultiExecutor(java.util.concurrent.Callable<List<?>> task) {
            this.task = task;
        }

        public void listen(final FindMultiCallback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                try {
                    final List result = task.call();
                    main.post(() -> callback.onFinish(result));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
        }
    }
}
