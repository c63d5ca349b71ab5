/*
 * Serializable pair of an int code and a message string; code is 0 and msg is null until their
 * setters are called.
 */
package com.pelritec.sdk.model;

import java.io.Serializable;

public class PelriTecMessage implements Serializable {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
