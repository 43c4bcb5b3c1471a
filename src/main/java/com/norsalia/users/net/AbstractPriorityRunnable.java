/*
 * Runnable whose final run() calls the subclass's doSth(); subclasses supply the work and can't
 * override run itself.
 */
package com.norsalia.users.net;

/**
 * 任务：run() 执行 doSth()（priority 不被读取）。
 */
public abstract class AbstractPriorityRunnable implements Runnable {

    public AbstractPriorityRunnable(int priority) {
    }

    @Override
    public final void run() {
        doSth();
    }

    public abstract void doSth();
}
