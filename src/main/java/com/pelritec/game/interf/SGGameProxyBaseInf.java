/*
 * Game-facing entry points of the framework: the activity lifecycle, login and logout with a
 * listener, role creation, upgrade and data reports, fixed and free-amount payment, float menu,
 * user centre and exit. Each asynchronous call takes its own callback type, which receives an
 * SGResult, except the version check, which receives an UpdateInfo. Unlike SGActivityStubInf it
 * declares no onStart.
 */
package com.pelritec.game.interf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelritec.game.model.SGUser;

/**
 * What the game calls on the framework; SGGameProxyCommon implements it.
 */
public interface SGGameProxyBaseInf {

	void applicationInit(Activity activity);

	void applicationDestroy(Activity activity);

	void onCreate(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onRestart(Activity activity);

	void onNewIntent(Intent intent);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void login(Activity activity, Bundle param);

	void logout(Activity activity, Bundle customizeInfo);

	void setUserListener(Activity activity, SGUserListenerInf listener);

	void checkVersionUpdate(Activity activity, SGUpdateCallBackInf callBack);

	void createRole(Activity activity, String roleName, String serverName, String serverId, SGRoleOptCallBackInf callBack);

	void upgradeRole(Activity activity, String roleName, String roleLevel, String desc, String extendStr, SGRoleOptCallBackInf callBack);

	void reportOptData(Activity activity, String roleName, String roleId, String roleLevel, String roleServerName, String roleCreateTime, String extendStr, SGReportDataBackInf callBack);

	/**
	 * payFixed and payUnFixed take identical arguments, so the difference between them lies only
	 * in the implementation; money and productCount are plain int values.
	 */
	void payFixed(Context context, String skuId, String skuName, int money, int productCount, String reserveInfo, SGPayCallBackInf payCallBack);

	void payUnFixed(Context context, String skuId, String skuName, int money, int productCount, String reserveInfo, SGPayCallBackInf payCallBack);

	/**
	 * The three role setters take their values as text, the level included.
	 */
	void setUserRoleId(String roleId);

	void setUserRoleLevel(String roleLevel);

	void setUserRoleName(String roleName);

	void showFloatMenu(Activity activity);

	void hideFloatMenu(Activity activity);

	boolean userCenter(Activity activity);

	void exit(Activity activity, SGExitCallbackInf exitCallBack);

	SGUser getUser();

	void showProhibit(Activity activity);
}
