/*
 * Channel-side counterpart of the account calls in SGGameProxyBaseInf. Paired boolean queries say
 * whether changeAccount and a user centre are offered. Role create and upgrade each come in two
 * overloads, one of which adds a string map of extra data, so an implementation must provide both.
 */
package com.pelritec.game.interf;

import android.app.Activity;
import android.os.Bundle;

import com.pelritec.game.model.SGRoleParam;

import java.util.Map;

/**
 * A channel's account side: login, logout, user centre, float menu and role reports.
 */
public interface SGUserManagerInf {

	void login(Activity activity, Bundle param);

	void logout(Activity activity, Bundle param);

	void changeAccount(Activity activity, Bundle param);

	boolean isSupportChangeAccount();

	void userCenter(Activity activity);

	boolean isHasUserCenter();

	void setUserListener(Activity activity, SGUserListenerInf listener);

	void showFloatMenu(Activity activity);

	void hideFloatMenu(Activity activity);

	/**
	 * Takes a Bundle, while the role methods take an SGRoleParam.
	 */
	void submitExtendData(Activity activity, Bundle data);

	void reportOptData(Activity activity, SGRoleParam roleParam);

	void roleCreate(Activity activity, SGRoleParam roleParam);

	void roleCreate(Activity activity, SGRoleParam roleParam, Map<String, String> extraData);

	void roleUpgrade(Activity activity, SGRoleParam roleParam);

	void roleUpgrade(Activity activity, SGRoleParam roleParam, Map<String, String> extraData);

	void showProhibit(Activity activity);
}
