/*
 * Lists delivery times grouped by day: the outer list holds DayBean entries, each with date, day
 * and week labels and its own list of TimeBean slots. Unlike most reply beans here, it does not
 * extend ResultBean, so it carries no resultcode or resultdesc.
 */
package com.norsalia.users.beans;

import java.util.List;

/** 可选送达时间：按天分组 */
public class SendTimeListResult {

    private List<DayBean> list;

    public List<DayBean> getList() {
        return list;
    }

    public void setList(List<DayBean> list) {
        this.list = list;
    }

    public static class DayBean {

        private String date;
        private String day;
        private String week;
        /**
         * Both levels use a field named list, so getList on a day returns time slots while getList
         * on the outer class returns days.
         */
        private List<TimeBean> list;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public List<TimeBean> getList() {
            return list;
        }

        public void setList(List<TimeBean> list) {
            this.list = list;
        }
    }

    public static class TimeBean {

        private String time;
        /**
         * isfastest is a String flag per slot; compare it as text.
         */
        private String isfastest;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getIsfastest() {
            return isfastest;
        }

        public void setIsfastest(String isfastest) {
            this.isfastest = isfastest;
        }
    }
}
