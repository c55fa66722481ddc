/*
 * Stand-in for the ad SDK's task executor, an ad service that is not rebuilt here:
 * runs each download task on a background thread.
 */
package net.nend.android;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private TaskExecutor() {
    }

    static void execute(DownloadTask<?> task) {
        EXECUTOR.execute(task);
    }
}
