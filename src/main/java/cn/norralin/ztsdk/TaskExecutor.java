/*
 * Provides two singletons, each created on first request and each with its own single-thread
 * executor. Type 0 selects one, and any other value selects the second. Tasks given to one
 * instance run one at a time in the order they were submitted.
 */
package cn.norralin.ztsdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor
{
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private static TaskExecutor instance;
    private static TaskExecutor backgroundInstance;

    private TaskExecutor()
    {
    }

    public static TaskExecutor getInstance(int type)
    {
        if (type == 0)
        {
            if (instance == null)
            {
                instance = new TaskExecutor();
            }
            return instance;
        }
        else
        {
            if (backgroundInstance == null)
            {
                backgroundInstance = new TaskExecutor();
            }
            return backgroundInstance;
        }
    }

    public final void execute(Thread thread)
    {
        // The Thread is run as a plain Runnable on the executor's own thread, so its start method
        // is never called.
        executor.execute(thread);
    }
}
