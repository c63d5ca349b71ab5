/*
 * One method for every outcome: code selects the case, and the type of data depends on it.
 */
package com.pelritec.sdk.interfaces;

/**
 * Receives the SDK's results: 1/-1 init, 2 login (data is the PelriTecUser), 3/-3 logout,
 * 4/-4 pay, 5 QR pay page closed.
 */
public interface IPelriTecCallBack {
    void callBack(int code, Object data);
}
