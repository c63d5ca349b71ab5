/*
 * Carries one purchase request: the amount, item identity and count, callback data, a pay type and
 * the SGPayCallBackInf to notify, plus an orderId and otherInfo that setters fill in later. The
 * constructor stores its arguments and then derives desc from the item name and count.
 */
package com.pelritec.game.model;

import com.pelritec.game.interf.SGPayCallBackInf;
import com.pelritec.game.utils.SGMoneyUtils;

public class SGPayParam {
	private SGMoneyUtils money;
	private String callbackInfo, callbackUrl;
	private String itemId, itemName, desc;
	private SGPayCallBackInf payCallback;
	/**
	 * orderId and otherInfo are not set by the constructor and stay null until setOrderId or
	 * setOtherInfo is called.
	 */
	private String orderId;
	private int itemCount;
	private int payType;
	private String otherInfo;

	public SGPayParam(SGMoneyUtils money, String callbackInfo,
			String callbackUrl, String itemId, String itemName, int itemCount,
			int payType, SGPayCallBackInf payCallback) {
		this.setCallbackInfo(callbackInfo);
		this.setMoney(money);
		this.setPayCallback(payCallback);
		this.setItemName(itemName);
		this.setCallbackUrl(callbackUrl);
		this.setItemId(itemId);
		this.setItemName(itemName);
		this.setItemCount(itemCount);
		this.setPayType(payType);
		// setDesc must run after setItemName and setItemCount because it reads both fields; called
		// earlier it would build "null × 0".
		this.setDesc();
	}

	public String getCallbackInfo() {
		return callbackInfo;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}

	public String getDesc() {
		return desc;
	}

	public int getItemCount() {
		return itemCount;
	}

	public String getItemId() {
		return itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public SGMoneyUtils getMoney() {
		return money;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOtherInfo() {
		return otherInfo;
	}

	public SGPayCallBackInf getPayCallback() {
		return payCallback;
	}

	public int getPayType() {
		return payType;
	}

	public void setCallbackInfo(String callbackInfo) {
		this.callbackInfo = callbackInfo;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	public void setDesc() {
		// desc is a snapshot: for itemName "Gem" and itemCount 10 it becomes "Gem × 10", and a
		// later setItemName or setItemCount leaves it unchanged until setDesc is called again.
		this.desc = itemName + " × " + itemCount;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setMoney(SGMoneyUtils money) {
		this.money = money;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOtherInfo(String otherInfo) {
		this.otherInfo = otherInfo;
	}

	public void setPayCallback(SGPayCallBackInf payCallback) {
		this.payCallback = payCallback;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	@Override
	public String toString() {
		// money and payCallback appear here through their own toString output.
		return "SGPayParam [money=" + money + ", callbackInfo=" + callbackInfo
				+ ", callbackUrl=" + callbackUrl + ", itemId=" + itemId
				+ ", itemName=" + itemName + ", desc=" + desc
				+ ", payCallback=" + payCallback + ", orderId=" + orderId
				+ ", itemCount=" + itemCount + ", payType=" + payType
				+ ", otherInfo=" + otherInfo + "]";
	}

}
