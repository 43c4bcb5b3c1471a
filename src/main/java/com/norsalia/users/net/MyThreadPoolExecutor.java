/*
 * A ThreadPoolExecutor with no added behaviour. The constructor passes all five arguments straight
 * to the superclass, so pool size, keep-alive and queue handling follow the JDK rules exactly.
 */
package com.norsalia.users.net;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池（PublicSayAct 的上传任务）。
 */
public class MyThreadPoolExecutor extends ThreadPoolExecutor {

    public MyThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }
}
