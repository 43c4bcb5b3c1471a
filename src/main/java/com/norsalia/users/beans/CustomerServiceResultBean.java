package com.norsalia.users.beans;

import java.util.List;

/**
 * Reply of queryReasonList: the refund / after-sale reasons. ReasonListAdapter keeps the choice in {@code state}.
 */
public class CustomerServiceResultBean extends ResultBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        public List<ResultList> list;

        public static class ResultList {
            public String reasonId;
            public String reason;
            /** 1 = chosen. */
            public int state;
        }
    }
}
