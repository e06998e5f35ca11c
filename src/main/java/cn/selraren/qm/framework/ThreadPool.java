package cn.selraren.qm.framework;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work (device socket requests, list loads, first-run parsing) off the main
 * thread. Threads are made as needed and reused, so a task blocked on a socket never holds up
 * another.
 */
public class ThreadPool {

    private static final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        mExecutor.execute(task);
    }
}
