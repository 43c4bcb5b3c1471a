package com.norsalia.users.net;

/**
 * 带优先级的任务：run() 执行 doSth()。
 */
public abstract class AbstractPriorityRunnable implements Runnable {

    private final int priority;

    public AbstractPriorityRunnable(int priority) {
        this.priority = priority;
    }

    @Override
    public final void run() {
        doSth();
    }

    public abstract void doSth();
}
