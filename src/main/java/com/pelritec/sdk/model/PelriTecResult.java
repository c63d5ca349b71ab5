/*
 * Pairs an int code with a message and can render a code as a small JSON string. code starts as
 * PelriTecConstant.CODE_UNKNOWN_ERR. The constructors go through setCodeMsg, which replaces a null
 * message with "error(code:N)". isOK compares the code with PelriTecConstant.CODE_SUCC.
 */
package com.pelritec.sdk.model;

import android.os.Bundle;

import com.pelritec.sdk.PelriTecConstant;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PelriTecResult implements Serializable {
    private int code = PelriTecConstant.CODE_UNKNOWN_ERR;
    private String msg;

    /**
     * Keeps CODE_UNKNOWN_ERR and a null msg, because setCodeMsg is not called.
     */
    public PelriTecResult() {
    }

    public PelriTecResult(int code) {
        setCodeMsg(code, null);
    }

    public PelriTecResult(int code, String msg, String data) {
        setCodeMsg(code, msg);
    }

    public static String jsonFormat(int code) {
        return jsonFormat(code, null, null);
    }

    /**
     * Produces an object with keys "errno" and "errmsg"; for code 5 with a null msg the text is
     * "error(code:5)".
     */
    public static String jsonFormat(int code, String msg, String data) {
        Bundle bundle = new Bundle();
        PelriTecResult result = new PelriTecResult(code, msg, data);

        bundle.putInt("errno", result.code);
        bundle.putString("errmsg", result.msg);

        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                json.put(key, bundle.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    public static PelriTecResult withCodeMsg(int code, String msg, String data) {
        return new PelriTecResult(code, msg, data);
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isOK() {
        return code == PelriTecConstant.CODE_SUCC;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCodeMsg(int code) {
        // Passes "" rather than null, so the message is empty and the "error(code:N)" fallback is
        // not used.
        setCodeMsg(code, "");
    }

    public void setCodeMsg(int code, String msg) {
        this.code = code;
        // Only null triggers the fallback; an empty string is kept as it is.
        this.msg = (msg != null)
                ? (msg)
                : ("error(code:" + code + ")");
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
