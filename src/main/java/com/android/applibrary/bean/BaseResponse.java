package com.android.applibrary.bean;

/**
 * Fields of every backend reply: code "0" on success, else a message that carries the error code
 * such as "[-17]".
 */
public class BaseResponse {

    /**
     * Compared as text: "0" means success, and "-99" means a sign-in on another device.
     */
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
