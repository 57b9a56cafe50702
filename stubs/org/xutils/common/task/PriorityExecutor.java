// Stand-in for xUtils3 (org.xutils): a fixed-size pool of daemon threads, FIFO or LIFO.
package org.xutils.common.task;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityExecutor implements Executor {
    private final ThreadPoolExecutor pool;

    public PriorityExecutor(int poolSize, final boolean fifo) {
        // Queues by arrival only; xUtils3's PriorityExecutor orders tasks by priority first, then
        // by fifo.
        pool = new ThreadPoolExecutor(poolSize, poolSize, 10, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>() {
            @Override
            public boolean offer(Runnable r) {
                return fifo ? super.offer(r) : offerFirst(r);
            }
        }, r -> {
            Thread t = new Thread(r, "xutils-task");
            t.setDaemon(true);
            return t;
        });
        pool.allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(Runnable command) {
        pool.execute(command);
    }
}
