/*
 * Serializable description of one purchase request: amount, goods id and name, count, pay type,
 * callback and return URLs, order id, description and callback info. The six-argument constructor
 * fills the amount, callback URL, goods fields, count and pay type. orderId, desc, returnUrl and
 * callbackInfo stay null until their setters are called. toString lists every field in one line
 * for logging.
 */
package com.pelritec.sdk.model;

import java.io.Serializable;

public class PelriTecPayInfo implements Serializable {
    private String callbackInfo;
    private String desc;
    private String orderId;
    private String returnUrl;
    /**
     * A whole int with no unit stated here; it is stored and returned with no rounding or range
     * check.
     */
    private int money;
    private String callbackUrl;
    private String goodsId;
    private String goodsName;
    /**
     * count and money are kept separately; nothing in this class multiplies one by the other.
     */
    private int count;
    private int payType;

    /**
     * Leaves every string null and every int 0, for filling through the setters.
     */
    public PelriTecPayInfo() {

    }

    public PelriTecPayInfo(int money, String callbackUrl, String goodsId,
                         String goodsName, int count, int payType) {
        this.money = money;
        this.callbackUrl = callbackUrl;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.count = count;
        this.payType = payType;
    }

    public String getCallbackInfo() {
        return callbackInfo;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public int getCount() {
        return count;
    }

    public String getDesc() {
        return desc;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getMoney() {
        return money;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPayType() {
        return payType;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setCallbackInfo(String callbackInfo) {
        this.callbackInfo = callbackInfo;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    @Override
    public String toString() {
        return "LinYouPayInfo [money=" + money + ", callbackInfo="
                + callbackInfo + ", returnUrl=" + returnUrl + ", callbackUrl="
                + callbackUrl + ", goodsId=" + goodsId + ", goodsName="
                + goodsName + ", desc=" + desc + ", orderId=" + orderId
                + ", count=" + count + ", payType=" + payType + "]";
    }

}
