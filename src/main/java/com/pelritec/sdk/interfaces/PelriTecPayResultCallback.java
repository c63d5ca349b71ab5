/*
 * Adapts IPelriTecCallBack to a method for pay results.
 */
package com.pelritec.sdk.interfaces;

/**
 * An IPelriTecCallBack that hands the code and its message text to payResult.
 */
public abstract class PelriTecPayResultCallback implements IPelriTecCallBack {

    public abstract void payResult(int state, String errInfo);

    @Override
    public void callBack(int code, Object data) {
        // Null data stays null instead of becoming the text "null"; any other object gives its
        // toString, so 5 gives "5".
        payResult(code, data == null ? null : String.valueOf(data));
    }
}
