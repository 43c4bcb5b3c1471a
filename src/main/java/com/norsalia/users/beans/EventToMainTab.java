package com.norsalia.users.beans;

/**
 * EventBus 事件：主界面切回第一个 tab。
 */
public class EventToMainTab {

    public EventToMainTab() {
    }
}
