/*
 * Tests the pool with a single worker. Each test first adds block, which holds that worker until
 * gate opens. Every later task therefore waits in the queue, and the pool alone decides the order.
 * Jobs record their names in ran from the worker thread, while ran(count) opens the gate and polls
 * that list from the test thread. The tests cover arrival order against compareTo order, rerunning
 * a failed task only when replay is set, and the states addNewTask returns for new, waiting and
 * running tasks.
 */
package com.xl.threadpool;

import static org.junit.Assert.assertEquals;

import com.xl.threadpool.ThreadPoolOptions.ExecutionOrder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ThreadPoolTest {

    /**
     * Synchronized because the worker thread appends while the test thread reads and copies.
     */
    private final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
    /**
     * pool() waits on this until the worker is inside block, so tasks added afterwards surely
     * queue.
     */
    private final CountDownLatch started = new CountDownLatch(1);
    private final CountDownLatch gate = new CountDownLatch(1);
    /**
     * One block per test instance; when a test builds a second pool, started and gate are already
     * released, so that block passes straight through.
     */
    private final Job block = new Job("block", 0, 0);

    /** Records its name; block holds the single worker until gate opens. */
    private class Job implements BaseTask {
        final String name;
        final int rank;
        /**
         * Counts down on every run: run returns 0 while it is above zero, then SUCCESS. With fails
         * 1, the first run returns 0 and the second returns SUCCESS.
         */
        int fails;

        Job(String name, int rank, int fails) {
            this.name = name;
            this.rank = rank;
            this.fails = fails;
        }

        public int run() {
            ran.add(name);
            if (this == block) {
                started.countDown();
                try {
                    gate.await();
                } catch (InterruptedException e) {
                    // Wraps the interrupt because run declares no checked exception.
                    throw new RuntimeException(e);
                }
            }
            return fails-- > 0 ? 0 : SUCCESS;
        }

        public void cancel() {
        }

        public boolean isCancelled() {
            return false;
        }

        public int compareTo(BaseTask another) {
            // Orders by ascending rank, so rank 1 comes before rank 2; the cast means only Jobs
            // can be compared.
            return rank - ((Job) another).rank;
        }
    }

    private BaseThreadPool pool(ExecutionOrder order, boolean replay) throws InterruptedException {
        ThreadPoolOptions options = new ThreadPoolOptions();
        options.setPriority(Thread.NORM_PRIORITY);
        // A single worker makes the queue order the run order.
        options.setSize(1);
        options.setWaitPeriod(100);
        options.setReplayFailTask(replay);
        options.setExecutionOrder(order);
        BaseThreadPool pool = ThreadPoolFactory.create(options);
        pool.addNewTask(block);
        started.await();
        return pool;
    }

    private List<String> ran(int count) throws InterruptedException {
        gate.countDown();
        // Up to 500 tries of 10 ms, about 5 s; it returns a copy even if fewer than count names
        // arrived.
        for (int i = 0; i < 500 && ran.size() < count; i++) {
            TimeUnit.MILLISECONDS.sleep(10);
        }
        return new ArrayList<String>(ran);
    }

    private List<String> order(ExecutionOrder order) throws InterruptedException {
        BaseThreadPool pool = pool(order, false);
        // b has rank 2 and arrives before c with rank 1, so FIFO and PRIORITY give different
        // orders.
        pool.addNewTask(new Job("b", 2, 0));
        pool.addNewTask(new Job("c", 1, 0));
        return ran(3);
    }

    @Test
    public void fifoRunsInArrivalOrder() throws Exception {
        assertEquals(Arrays.asList("block", "b", "c"), order(ExecutionOrder.FIFO));
    }

    @Test
    public void priorityRunsInCompareToOrder() throws Exception {
        assertEquals(Arrays.asList("block", "c", "b"), order(ExecutionOrder.PRIORITY));
    }

    @Test
    public void failedTaskRunsAgainOnlyWithReplay() throws Exception {
        // With replay on, f fails once and is run a second time.
        pool(ExecutionOrder.FIFO, true).addNewTask(new Job("f", 0, 1));
        assertEquals(Arrays.asList("block", "f", "f"), ran(3));
        ran.clear();
        pool(ExecutionOrder.FIFO, false).addNewTask(new Job("f", 0, 1));
        // The 200 ms sleep gives the pool time to rerun f if it wrongly would.
        ran(2);
        TimeUnit.MILLISECONDS.sleep(200);
        assertEquals(Arrays.asList("block", "f"), ran);
    }

    @Test
    public void removedTaskNeverRunsAndAddReportsState() throws Exception {
        BaseThreadPool pool = pool(ExecutionOrder.FIFO, false);
        Job removed = new Job("removed", 0, 0);
        // A new task reports ADDED, the same task still waiting reports QUEUED, and block, which
        // is running, reports RUNNING.
        assertEquals(BaseThreadPool.ADDED, pool.addNewTask(removed));
        assertEquals(BaseThreadPool.QUEUED, pool.addNewTask(removed));
        assertEquals(BaseThreadPool.RUNNING, pool.addNewTask(block));
        // Removed while block still holds the worker, so it never starts.
        pool.removeTask(removed);
        pool.addNewTask(new Job("next", 0, 0));
        assertEquals(Arrays.asList("block", "next"), ran(2));
    }
}
