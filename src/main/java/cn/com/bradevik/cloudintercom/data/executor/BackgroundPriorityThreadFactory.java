/*
 * Creates threads that lower their own Android priority to background as they start, all sharing
 * threadName when StringUtils.isEmpty reports it as not empty.
 */
package cn.com.bradevik.cloudintercom.data.executor;

import android.os.Process;
import android.support.annotation.NonNull;

import cn.com.bradevik.cloudintercom.utils.StringUtils;

import java.util.concurrent.ThreadFactory;

public class BackgroundPriorityThreadFactory implements ThreadFactory {
    public String threadName;

    public BackgroundPriorityThreadFactory() {
    }

    public BackgroundPriorityThreadFactory(String threadName) {
        this.threadName = threadName;
    }

    @Override
    public Thread newThread(@NonNull Runnable r) {
        return !StringUtils.isEmpty(threadName) ? new Thread(r, threadName) {
            @Override
            public void run() {
                // setThreadPriority without a thread id changes the calling thread, so it has to
                // run here on the new thread rather than in newThread on the caller.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                super.run();
            }
        } : new Thread(r) {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                super.run();
            }
        };
    }
}
