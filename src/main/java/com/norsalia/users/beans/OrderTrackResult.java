/*
 * Wraps the order's track steps in the common result envelope; result is a list whose order is the
 * reply's own, and each TrackBean is one step's text and time.
 */
package com.norsalia.users.beans;

import java.util.List;

/**
 * Reply of apporder/appOrderTrack: the steps of an order, oldest first.
 */
public class OrderTrackResult extends ResultBean {
    private List<TrackBean> result;

    public List<TrackBean> getResult() {
        return result;
    }

    public void setResult(List<TrackBean> result) {
        this.result = result;
    }

    /**
     * A step has no id or status code, only display text and its time string.
     */
    public static class TrackBean {
        private String content;
        private String addTime;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }
    }
}
