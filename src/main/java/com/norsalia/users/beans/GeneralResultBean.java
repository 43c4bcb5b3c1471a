package com.norsalia.users.beans;

/**
 * 通用接口返回：resultcode、resultdesc 与 result 数据。
 */
public class GeneralResultBean<T> {

    private String resultcode;
    private String resultdesc;
    private T result;

    public GeneralResultBean() {
    }

    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public String getResultdesc() {
        return resultdesc;
    }

    public void setResultdesc(String resultdesc) {
        this.resultdesc = resultdesc;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
