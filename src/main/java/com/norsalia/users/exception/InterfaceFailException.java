/*
 * A checked exception that carries an error code alongside its message; the code is set once in
 * the constructor and returned by getErrorCode.
 */
package com.norsalia.users.exception;

/**
 * 接口返回了非成功的 resultcode。
 */
public class InterfaceFailException extends Exception {

    private final String errorCode;

    public InterfaceFailException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
