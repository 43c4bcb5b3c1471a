/*
 * Wraps the new-message flag in the common result envelope; resultcode and resultdesc come from
 * ResultBean, and the flag sits in the nested result object.
 */
package com.norsalia.users.beans;

/**
 * 是否有新消息。isNewMessage："1" 有。
 */
public class MessageBeanResult extends ResultBean {

    private MessageCountBean result;

    public MessageCountBean getResult() {
        return result;
    }

    public void setResult(MessageCountBean result) {
        this.result = result;
    }

    public static class MessageCountBean {
        /**
         * Kept as a String, so compare it as text; null until set.
         */
        private String isNewMessage;

        public String getIsNewMessage() {
            return isNewMessage;
        }

        public void setIsNewMessage(String isNewMessage) {
            this.isNewMessage = isNewMessage;
        }
    }
}
