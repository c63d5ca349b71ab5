/*
 * Mutable settings object for the game SDK layer: product, location, advertising and signing
 * strings, a logout-support flag, a debug flag, a screen orientation and a Bundle of channel
 * parameters, each exposed through a getter and setter with no validation.
 */
package com.pelritec.game.model;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

public class SGGameConfig {
    /**
     * String settings start as empty strings rather than null, so getters return "" until a setter
     * supplies another value.
     */
    private String location="";
    /**
     * productId is public, so code may write it directly without going through setProductId.
     */
    public String productId="";
    private String advertiseId="";
    private String signKey="";
    private boolean isSupportLogout=true;//是否支持注销
    private boolean debugState=false;//是否调试模式，默认关闭
    private int orientation=ActivityInfo.SCREEN_ORIENTATION_USER;
    /**
     * Each instance gets its own Bundle; getChannelParameter returns that same object, so callers
     * who put values into it change this config.
     */
    private Bundle channelParameter=new Bundle();
    private String channelAnaDataKey= "";//默认为空

    public String getAdvertiseId() {
        return advertiseId;
    }


    public String getChannelAnaDataKey() {
        return channelAnaDataKey;
    }


    public Bundle getChannelParameter() {
        return channelParameter;
    }


    public String getLocation() {
        return location;
    }

    public String getProductId() {
        return productId;
    }

    public String getSignKey() {
        return signKey;
    }

    public int getorientation(){
        return orientation;
    }

    public boolean isDebugState() {
        return debugState;
    }


    public boolean isSupportLogout() {
        return isSupportLogout;
    }


    public void setAdvertiseId(String advertiseId) {
        this.advertiseId = advertiseId;
    }


    public void setChannelAnaDataKey(String channelAnaDataKey) {
        this.channelAnaDataKey = channelAnaDataKey;
    }


    public void setChannelParameter(Bundle channelParameter) {
        this.channelParameter=channelParameter;
    }

    public void setDebugState(boolean debugState) {
        this.debugState = debugState;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public void setSupportLogout(boolean isSupportLogout) {
        this.isSupportLogout = isSupportLogout;
    }

    public void setorientation(int orientation){
        this.orientation=orientation;
    }

}
