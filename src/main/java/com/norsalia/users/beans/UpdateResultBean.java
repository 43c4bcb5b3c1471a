/*
 * Nested data holders for an update reply. Only the innermost HomeTabBean carries fields, three
 * Strings each with a plain getter and setter, and the outer classes add no state of their own.
 */
package com.norsalia.users.beans;

import java.io.Serializable;

/**
 * 版本更新接口返回；DownLoadImgService 只用到其中的首页底部标签图片（HomeTabBean）。
 */
public class UpdateResultBean {

    /**
     * Empty container whose only member is the nested HomeTabBean type; it declares no fields.
     */
    public static class UpdateResult {

        /**
         * 首页底部标签：标题、默认图片、选中图片
         */
        public static class HomeTabBean implements Serializable {
            private String title;
            private String picture;
            private String checkedPicture;

            /**
             * All three strings stay null until their setters run, so a freshly built instance has
             * no title or images.
             */
            public HomeTabBean() {
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public String getCheckedPicture() {
                return checkedPicture;
            }

            public void setCheckedPicture(String checkedPicture) {
                this.checkedPicture = checkedPicture;
            }
        }
    }
}
