/*
 * Adds a result payload of caller-chosen type T to the resultcode and resultdesc inherited from
 * ResultBean.
 */
package com.norsalia.users.beans;

/**
 * 通用接口返回：resultcode、resultdesc 与 result 数据。
 */
public class GeneralResultBean<T> extends ResultBean {

    private T result;

    public GeneralResultBean() {
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
