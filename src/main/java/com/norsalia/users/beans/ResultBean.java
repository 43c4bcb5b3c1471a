/*
 * Base of the reply beans that share resultcode and resultdesc; subclasses add their own result
 * field, so a success check can be written once against this type.
 */
package com.norsalia.users.beans;

/**
 * 接口返回的基本信息：resultcode（"0" 为成功）与 resultdesc。
 */
public class ResultBean {

    private String resultcode;
    private String resultdesc;

    public ResultBean() {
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
}
