/*
 * Holds the signed-in user's identity, contact, token, trial flag, balance and current game-role
 * fields. update copies server values from an SGDataJson response when it reports success and
 * refreshes updateTime, while isValid and couldLogin derive readiness from which strings are
 * non-empty; updateUserRoleInfo and the setters change fields individually.
 */
package com.pelritec.game.model;

import com.pelritec.sdk.net.SGDataJson;
import com.pelritec.sdk.utils.SGUtils;

/**
 * SGUser 保持了用户的身份信息 1. 新创建出来的 SGUser 为无效状态 2. 查看 isValid 属性判断是否可用
 */
public class SGUser {
	private String uid = "";
	private String name = "";
	private String mobile = "";
	private String token = "";
	private int isTrial = 0;
	private String thirdPartyName = "";
	private String openId = "";
	private String thirdPartyUserName = "";
	private String password = "";
	/**
	 * updateTime is stamped with SGUtils.timestamp() when the object is created and again on each
	 * successful update.
	 */
	private String updateTime = SGUtils.timestamp();
	private String roleGameUid="";
	private String roleGameName="";
	private String roleGameLevel="";

	private float blance=0;

	/**
	 * 是否可以登录
	 * 
	 * @return
	 */
	public boolean couldLogin() {
		// Uses getName() and the stored password; both must be non-empty, so before setPass is
		// called this returns false.
		return !SGUtils.isNullOrEmpty(getName()) && !SGUtils.isNullOrEmpty(password);
	}

	/**
	 * 获取余额
	 * @return
	 */
	public float getBlance(){return blance;}

	public boolean getIsTrial() {
		// Only the value 1 counts as trial; 0 or any other number gives false.
		return (isTrial == 1);
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public String getOpenId() {
		return openId;
	}

	public String getRoleGameLevel() {
		return roleGameLevel;
	}

	public String getRoleGameName() {
		return roleGameName;
	}

	public String getRoleGameUid() {
		return roleGameUid;
	}

	public String getThirdPartyUserName() {
		return thirdPartyUserName;
	}

	public String getThirdyPartyName() {
		return thirdPartyName;
	}

	public String getToken() {
		return token;
	}

	public String getUid() {
		return uid;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public boolean hasBindMobile() {
		return !SGUtils.isNullOrEmpty(mobile);
	}

	public boolean isThirdParty() {
		return !SGUtils.isNullOrEmpty(thirdPartyName);
	}

	/**
	 * 检查是否是登录用户 即 uid 非空 and ((name 非空) or (token 为空）)
	 * 
	 * @return
	 */
	public boolean isValid() {
		// Example: uid "42" with empty name and empty token is valid, but uid "42" with empty name
		// and token "abc" is not.
		boolean couldUse = !SGUtils.isNullOrEmpty(uid)
				&& ((!SGUtils.isNullOrEmpty(name)) || (SGUtils.isNullOrEmpty(token)));
		return couldUse;
	}
		
	/**
	 * 设置余额
	 * @param f
	 */
	public void setBlance(float f){
		blance=f;
	}

	public void setIsTrial(int isTrial) {
		this.isTrial = isTrial;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setPass(String pwd) {
		this.password = pwd;
	}

	public void setRoleGameLevel(String roleGameLevel) {
		this.roleGameLevel = roleGameLevel;
	}

	public void setRoleGameName(String roleGameName) {
		this.roleGameName = roleGameName;
	}

	public void setRoleGameUid(String roleGameUid) {
		this.roleGameUid = roleGameUid;
	}

	public void setThirdPartyName(String thirdPartyName) {
		this.thirdPartyName = thirdPartyName;
	}

	public void setThirdPartyUserName(String thirdPartyUserName) {
		this.thirdPartyUserName = thirdPartyUserName;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * json
	 * 
	 * @param json
	 *            如果 json 不是成功状态则不做处理
	 */
	public void update(SGDataJson json) {
		if (json.isOK()) {
			uid = json.getString("uid");
			name = json.getString("username");
			mobile = json.getString("mobile");
			token = json.getString("me_sso");
			try {
				// If amount is not a number, parseFloat throws and the balance falls back to 0.
				blance = Float.parseFloat(json.getString("amount"));
			}
			catch(Exception e){
				blance = 0;
			}
			// is_trial is parsed outside the try, so a non-numeric value throws out of update
			// after uid, name, mobile, token and balance are already replaced.
			isTrial = Integer.parseInt(json.getString("is_trial", "0"));
			updateTime = SGUtils.timestamp();
			// 非第三方
			thirdPartyName = "";
			// thirdPartyName, roleGameUid and roleGameName are cleared, so isThirdParty becomes
			// false; roleGameLevel, openId, thirdPartyUserName and password keep their previous
			// values.
			setRoleGameUid("");
			setRoleGameName("");
		}
	}

	public void updateUserRoleInfo(String roleGameUid,String roleGameName,String roleGameLevel ){
		this.roleGameUid=roleGameUid;
		this.roleGameName=roleGameName;
		this.roleGameLevel=roleGameLevel;
	}
	
	
}
