package com.norsalia.users.net;

/**
 * 带优先级的任务：数值大的先执行（用于 PriorityBlockingQueue）。
 */
public abstract class AbstractPriorityRunnable implements Runnable, Comparable<AbstractPriorityRunnable> {

    private final int priority;

    public AbstractPriorityRunnable(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public final void run() {
        doSth();
    }

    public abstract void doSth();

    @Override
    public int compareTo(AbstractPriorityRunnable other) {
        return Integer.compare(other.priority, priority);
    }
}
