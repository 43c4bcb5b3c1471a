/*
 * Reply wrapper that adds one nested result object to the fields inherited from ResultBean; the
 * nested ResultInfoBean holds name, avatar and phone as plain Strings.
 */
package com.norsalia.users.beans;

import java.io.Serializable;

/**
 * useraccount/queryUserInfo 的返回：用户基本信息。
 */
public class UserInfoResultBean extends ResultBean {

    /**
     * Null until setResult runs, so a caller reading getResult().getName() must check for null
     * first.
     */
    private ResultInfoBean result;

    public ResultInfoBean getResult() {
        return result;
    }

    public void setResult(ResultInfoBean result) {
        this.result = result;
    }

    /**
     * Implements Serializable, so the whole object can be put into an Intent or a Bundle.
     */
    public static class ResultInfoBean implements Serializable {
        private String name;
        private String headPortrait;
        private String phone;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public void setHeadPortrait(String headPortrait) {
            this.headPortrait = headPortrait;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
