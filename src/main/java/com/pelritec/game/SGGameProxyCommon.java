/*
 * Connects a game to a channel SDK by logging each lifecycle, login, role, payment, exit and
 * account call and passing it on, mostly on the UI thread, to four pluggable helpers: a user
 * manager, a charger, an activity stub and an exiter. These default to channel singletons and can
 * be swapped through setters. Initialization runs in two phases: initCallBack takes the platform
 * init result, then handleInitResult fetches a platform key with retries, and only that success
 * sets initDone, which login needs. Payments first ask SGFrameCore for an order and need both uid
 * and SGVar.serverId. onCreate also checks for forced updates and promo popups, and fetches APKs
 * through downloadApk.
 */
package com.pelritec.game;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelritec.game.pelritec.PELRITECActivityStubImpl;
import com.pelritec.game.pelritec.PELRITECCharger;
import com.pelritec.game.pelritec.PELRITECExiter;
import com.pelritec.game.pelritec.PELRITECUserManagerImpl;
import com.pelritec.game.config.UrlConfig;
import com.pelritec.game.interf.SGActivityStubInf;
import com.pelritec.game.interf.SGChargerInf;
import com.pelritec.game.interf.SGCommonResult;
import com.pelritec.game.interf.SGExitCallbackInf;
import com.pelritec.game.interf.SGExiterInf;
import com.pelritec.game.interf.SGGameProxyBaseInf;
import com.pelritec.game.interf.SGHttpRequestDelegate;
import com.pelritec.game.interf.SGPayCallBackInf;
import com.pelritec.game.interf.SGReportDataBackInf;
import com.pelritec.game.interf.SGRoleOptCallBackInf;
import com.pelritec.game.interf.SGUpdateCallBackInf;
import com.pelritec.game.interf.SGUserListenerInf;
import com.pelritec.game.interf.SGUserManagerInf;
import com.pelritec.game.model.SGPayParam;
import com.pelritec.game.model.SGResult;
import com.pelritec.game.model.SGRoleParam;
import com.pelritec.game.model.SGUser;
import com.pelritec.game.model.SGVar;
import com.pelritec.game.model.UpdateInfo;
import com.pelritec.game.utils.SGMoneyUtils;
import com.pelritec.game.utils.SGResourceUtil;
import com.pelritec.game.utils.SGWriteLogService;
import com.pelritec.game.view.ActionDialog;
import com.pelritec.game.view.DownloadCompleteReceiver;
import com.pelritec.game.view.NegativeClickListener;
import com.pelritec.game.view.PositiveClickListener;
import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.net.SGHttpClient;
import com.pelritec.sdk.net.SGResponseJson;
import com.pelritec.sdk.net.SGUpdateLogPost;
import com.pelritec.sdk.storage.SGDataCenter;
import com.pelritec.sdk.utils.PelriTecTouTiaoUtils;
import com.pelritec.sdk.utils.SGDeviceUtils;
import com.pelritec.sdk.utils.SGToast;
import com.pelritec.sdk.utils.SGUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SGGameProxyCommon implements SGGameProxyBaseInf {
    /**
     * Receives the login, role, float-menu, user-center and prohibit calls. It is package-private
     * and replaceable via setUserManager, so every call goes to whichever instance is current at
     * that moment.
     */
    SGUserManagerInf userManager;
    /**
     * Asks for the channel pay parameters before an order is requested, then runs the fixed or
     * unfixed payment once the order succeeds.
     */
    private SGChargerInf charger;
    /**
     * Every lifecycle callback, including applicationInit and applicationDestroy, is forwarded
     * here after logging.
     */
    private SGActivityStubInf activityStub;
    private SGExiterInf exiter;

    /**
     * Becomes true only in handleInitResult, after the platform key is fetched. While it is false,
     * login shows a toast and returns without calling the user manager.
     */
    private boolean initDone = false;
    /**
     * Stays empty until setUid runs. While it is empty, startPay and payUnFixed refuse to request
     * an order and show a toast instead.
     */
    private String uid = "";
    private String uName = "";
    /**
     * Must be set through setInitCallBack before the platform init result arrives. Otherwise
     * initCallBack skips the platform-key fetch and initDone never becomes true.
     */
    private SGCommonResult initCallBack = null;
    /**
     * Filled from the "platform" entry of the platform-key response, and written into the login
     * JSON by getLoginSuccString. It stays null until init succeeds.
     */
    private String platform;
    /**
     * Bound to the main looper, so the delayed init retries run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Counts failed platform-key fetches in a row. It is reset to 0 once the third failure is
     * reported, so a later init starts counting again.
     */
    private int initRetryCount = 0;

    /**
     * Holds the exact map passed to submitExtendData, not a copy, and is handed back by
     * getRoleMap.
     */
    private HashMap<String, String> roleMap;

    private static int sequence = 0;

    /**
     * Assigned again on every showProhibit call, and read by that call's HTTP callback to store or
     * clear the "prohibit" entry.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor prefsEditor;

    /**
     * Default wiring: each of the four helpers is taken from its channel singleton.
     */
    SGGameProxyCommon() {
        this(PELRITECUserManagerImpl.getInstance(),
                PELRITECCharger.getInstance(),
                PELRITECActivityStubImpl.getInstance(),
                PELRITECExiter.getInstance());
    }

    /**
     * Stores the injected helpers as given, with no null checks. Only showFloatMenu, hideFloatMenu
     * and showProhibit test userManager for null before using it.
     */
    private SGGameProxyCommon(SGUserManagerInf userManagerInf,
                             SGChargerInf charger,
                             SGActivityStubInf activityStub,
                             SGExiterInf exiter) {
        this.userManager = userManagerInf;
        this.charger = charger;
        this.activityStub = activityStub;
        this.exiter = exiter;
    }

    /**
     * Picks the root of shared external storage when it is mounted, and the app's private cache
     * directory otherwise. Both the promo-image cache and downloaded APKs are written under this
     * path.
     */
    static String getStorageDir(Context context) {
        String file = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = Environment.getExternalStorageDirectory().toString();
        } else {
            file = context.getCacheDir().toString();
        }
        return file;
    }

    /**
     * Tries to kill the app's background processes first. Any failure, such as a missing service,
     * is swallowed so that System.exit(0) always runs and the process still ends.
     */
    static void exitProcess(Context context) {
        try {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            am.killBackgroundProcesses(context.getPackageName());
        } catch (Exception e) {
        }
        System.exit(0);
    }

    /**
     * Runs a fixed-price purchase for payFixed. skuPrice is in fen, so 600 becomes 6.00 yuan
     * through createFromRMBFen. The SGPayParam type flag is 0 here, unlike the 1 used by
     * payUnFixed. payFlag "1001" sends the purchase through the scaled PELRITECCharger.pay path,
     * and any other value uses the charger's payFixed.
     */
    final void startPay(final Context context, String channel, String skuId, String skuName, int skuPrice, int productCount, String reserveInfo,
                        final SGPayCallBackInf payBack, final String payFlag) {
        String notifyUrl = UrlConfig.getCallBackUrl();
        final SGPayParam pinfo = new SGPayParam(SGMoneyUtils.createFromRMBFen(new BigDecimal(skuPrice)), reserveInfo, notifyUrl, skuName, skuId, productCount, 0, payBack);
        // Both the user id and the server id must be non-empty before an order can be requested.
        // The server id comes from the zoneId given to submitExtendData.
        if (!SGUtils.isNullOrEmpty(this.uid) && !SGUtils.isNullOrEmpty(SGVar.serverId)) {
            // For this one channel value, no server order is created: the charger's payFixed gets
            // the parameters without an order id, and no progress dialog is shown.
            if ("landie".equals(SGVar.channel)) {
                this.charger.payFixed(context, pinfo);
                return;
            }
            // A modal spinner covers the order request. It cannot be dismissed by touching outside
            // it, and it is closed in the callback whatever the result.
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setMessage("loading...");
            progressDialog.show();
            // The order request carries the channel-specific pay parameters, the signing key and
            // payFlag. The callback gets the order id and an optional "channelRet" string.
            SGFrameCore.instance().getOrder(context, this.uid, channel, this.charger.getChannelPayParams(pinfo), skuName, skuPrice, reserveInfo, SGVar.signKey, payFlag, new SGCommonResult() {
                public void onComplete(SGResult result, Bundle bundle) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // The order id and channel return value are copied into pinfo before the
                    // result is checked, so they are already set by the time either branch runs.
                    String orderId = bundle.getString("orderId");
                    pinfo.setOrderId(orderId);

                    String ret = bundle.getString("channelRet");
                    if (ret != null) {
                        pinfo.setOtherInfo(ret);
                    }

                    // When the order fails, the failure result goes straight to the game's pay
                    // callback, and no channel payment starts.
                    if (!result.isOK()) {
                        if (payBack != null) {
                            payBack.onPay(result);
                        }
                    } else {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            public void run() {
                                // For flag "1001", the channel return is read as JSON for an
                                // integer "scale". For example {"scale":10} passes 10 to pay. A
                                // missing key or bad JSON throws JSONException, which is caught,
                                // leaving scale at 0.
                                if ("1001".equals(payFlag)) {
                                    String otherInfo = pinfo.getOtherInfo();
                                    int scale = 0;
                                    if (!TextUtils.isEmpty(otherInfo)) {
                                        try {
                                            JSONObject object = new JSONObject(otherInfo);
                                            scale = object.getInt("scale");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    PELRITECCharger.getInstance().pay(context, pinfo, scale);
                                } else {
                                    SGGameProxyCommon.this.charger.payFixed(context, pinfo);
                                }
                            }
                        });
                    }

                }
            });
        } else {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    SGToast.showMessage(context, "没有配置用户ID或服务器ID");
                }
            });

        }
    }

    /**
     * Second phase of init. It fetches the platform key, then handles the result on the main
     * thread. On success it records the platform and sets initDone. On failure it retries the
     * fetch 3 seconds later, reusing the original init result each time.
     */
    private void handleInitResult(final SGResult result) {
        SGFrameCore.instance().getPlatformKey(new SGCommonResult() {
            @Override
            public void onComplete(final SGResult ret, final Bundle bundle) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ret.isOK()) {
                            platform = bundle.getString("platform");
                            initDone = true;
                            String server = bundle.getString("server");
                            // When the key response includes a server value, the game gets a new
                            // success result whose message is JSON of the form {"server":value}.
                            // Otherwise the original init result is passed through unchanged.
                            if (!TextUtils.isEmpty(server)) {
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("server", server);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                initCallBack.onComplete(SGResult.withCodeMsg(PelriTecConstant.CODE_SUCC, object.toString()));
                            } else {
                                initCallBack.onComplete(result);
                            }
                        } else {
                            // Three fetches are allowed in total. Failures one and two schedule a
                            // retry after 3000 ms. The third failure resets the counter and
                            // reports that fetch's failure result to the init callback.
                            ++initRetryCount;
                            if (initRetryCount < 3) {
                                mHandler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        handleInitResult(result);
                                    }
                                }, 3000L);
                            } else {
                                initRetryCount = 0;
                                initCallBack.onComplete(ret);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Receives the channel's init result and stores its success flag in SGVar.platformHasInit.
     * With no init callback set, it does nothing more, so initDone stays false. A failed result
     * goes straight to the callback without a platform-key fetch.
     */
    public void initCallBack(SGResult result) {
        SGVar.platformHasInit = result.isOK();
        if (initCallBack != null) {
            if (result.isOK()) {
                handleInitResult(result);
            } else {
                initCallBack.onComplete(result);
            }
        }
    }

    /**
     * Only logs and passes the call to SGFrameCore. The callback given here is used directly and
     * is separate from the one set by setInitCallBack.
     */
    public void initServer(Activity mainActivity, String server, SGCommonResult initCallBack) {
        SGWriteLogService.getInstance().writeLog("4、initServer");
        SGFrameCore.instance().initServer(mainActivity, server, initCallBack);

    }

    /**
     * 提交角色数据
     *
     * @param activity  主activity对象
     * @param extendMap 发送角色信息
     */
    public void submitExtendData(Activity activity, HashMap<String, String> extendMap) {
        // A null or empty map does nothing beyond replacing roleMap. Otherwise zoneId becomes the
        // global server id, which startPay and payUnFixed need, and the role fields are copied
        // onto SGVar.meUser before the bundle goes to the user manager.
        SGWriteLogService.getInstance().writeLog("3、submitExtendData");
        this.roleMap = extendMap;
        if (roleMap != null && !roleMap.isEmpty()) {
            String zoneId = extendMap.get("zoneId");
            String zoneName = extendMap.get("zoneName");
            SGVar.serverId = zoneId;
            // If zoneName is missing or empty, the server name falls back to zoneId. For example,
            // zoneId "12" with no name stores "12" as both values.
            if (SGUtils.isNullOrEmpty(zoneName)) {
                SGVar.serverName = zoneId;
            } else {
                SGVar.serverName = zoneName;
            }

            // The data center is initialized with the new server before the user id is checked. In
            // non-debug builds, an empty uid at this point is logged as an error with the key
            // "uidIsNull".
            SGDataCenter.getInstance().initServer(activity);
            if (!SGVar.enableDebug && SGUtils.isNullOrEmpty(SGVar.meUser.getUid())) {
                SGDataCenter.getInstance().errLog(activity, "uidIsNull");
            }

            SGVar.meUser.setRoleGameLevel(extendMap.get("roleLevel"));
            SGVar.meUser.setRoleGameName(extendMap.get("roleName"));
            //玩家服角色ID
            SGVar.meUser.setRoleGameUid(extendMap.get("roleId"));
            // The bundle passes the map's values under the same keys. Missing keys are stored as
            // null, and zoneId and zoneName are the same values read above.
            Bundle bundle = new Bundle();
            bundle.putString("roleId", extendMap.get("roleId"));
            bundle.putString("roleName", extendMap.get("roleName"));
            bundle.putString("roleLevel", extendMap.get("roleLevel"));
            bundle.putString("zoneId", zoneId);
            bundle.putString("zoneName", zoneName);
            /*是否为新角色*/
            bundle.putString("isNewRole", extendMap.get("isNewRole"));
            bundle.putString("roleCreateTime", extendMap.get("roleCreateTime"));

            this.userManager.submitExtendData(activity, bundle);
        }

    }

    /**
     * 设置初始化回调
     *
     * @param initCallBack 初始化回调
     */
    public void setInitCallBack(SGCommonResult initCallBack) {
        this.initCallBack = initCallBack;
    }

    @Override
    public void login(Activity activity, final Bundle param) {
        // Login is blocked until handleInitResult has fetched the platform key. The game gets only
        // a toast, not a callback, so it must try again later.
        if (!initDone) {
            SGToast.showMessage(activity, "请等待初始化完成");
            return;
        }
        SGWriteLogService.getInstance().writeLog("2、login");
        // The user manager's login is always run on the activity's UI thread, whichever thread the
        // game calls from.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                SGGameProxyCommon.this.userManager.login(activity, param);
            }
        });
    }

    public void onStart(Activity activity) {
        SGWriteLogService.getInstance().writeLog("LifeCycle:onStart");
        this.activityStub.onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        SGWriteLogService.getInstance().writeLog("LifeCycle:onResume");
        // Registering again is safe because unregisterReceiver throws for a receiver that is not
        // registered. The first resume takes that exception path and it is ignored.
        this.activityStub.onResume(activity);
        // 每次恢复都会注册，先注销上一次的，免得完成广播被多次收到
        try {
            activity.unregisterReceiver(DownloadCompleteReceiver.getInstance());
        } catch (Exception e) {
        }
        // The single shared DownloadCompleteReceiver listens for DownloadManager completion
        // broadcasts only while the activity is between resume and destroy. These broadcasts come
        // from the promo-image downloads queued in onCreate.
        activity.registerReceiver(DownloadCompleteReceiver.getInstance(),
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onPause(Activity activity) {
        SGWriteLogService.getInstance().writeLog("LifeCycle:onPause");
        this.activityStub.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        SGWriteLogService.getInstance().writeLog("LifeCycle:onStop");
        this.activityStub.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        SGWriteLogService.getInstance().writeLog("LifeCycle:onDestroy");
        this.activityStub.onDestroy(activity);
        try {
            // Unregistering can throw if the receiver was never registered or was already removed.
            // The exception is ignored so the destroy path always finishes.
            activity.unregisterReceiver(DownloadCompleteReceiver.getInstance());
        } catch (Exception e) {
        }
    }

    @Override
    public void onRestart(Activity activity) {
        SGWriteLogService.getInstance().writeLog("LifeCycle:onRestart");
        this.activityStub.onRestart(activity);
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        this.activityStub.onNewIntent(newIntent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SGWriteLogService.getInstance().writeLog("LifeCycle:onActivityResult");
        this.activityStub.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onCreate(final Activity hostActivity) {
        SGWriteLogService.getInstance().writeLog("LifeCycle:onCreate");
        SGFrameCore.instance().update(SGVar.productId, SGVar.channel, SGVar.version, new SGUpdateCallBackInf() {
            @Override
            public void onResult(final UpdateInfo info) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null update info means no popup at all. Forced updates take priority,
                        // and the "at" promo JSON is read only when no update is required.
                        if (info != null) {
                            if (info.isUpdate()) {
                                final String updateUrl = info.getUrl();
                                // The forced-update dialog cannot be cancelled, so the player must
                                // choose. Closing it ends the process, and accepting it starts
                                // downloadApk, which also ends the process once the install screen
                                // opens.
                                AlertDialog.Builder updateBuilder = new AlertDialog.Builder(hostActivity);
                                updateBuilder.setTitle("升级提示");
                                updateBuilder.setMessage("检测到游戏强更,请在wifi环境进行更新!");
                                updateBuilder.setCancelable(false);
                                updateBuilder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        exitProcess(hostActivity);
                                    }
                                });
                                updateBuilder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        downloadApk(hostActivity, updateUrl);
                                    }
                                });
                                updateBuilder.create().show();
                            } else {
                                String at = info.getAt();
                                if (!TextUtils.isEmpty(at)) {
                                    try {
                                        // The promo JSON names its payload through its "type"
                                        // field. For example {"type":"ad","ad":{...}} makes type
                                        // "ad" and reads the "ad" object. A value that is JSON
                                        // null reads as the string "null" and shows nothing. Any
                                        // missing field throws JSONException, which is caught at
                                        // the end, and then no popup appears.
                                        JSONObject object = new JSONObject(at);
                                        String type = object.getString("type");
                                        String status = object.getString(type);
                                        if (!status.equals("null")) {
                                            JSONObject data = object.getJSONObject(type);
                                            if ("ad".equals(type)) {
                                                // An ad popup shows a downloaded image. Its
                                                // "downloadUrl" array lists files to queue when the
                                                // image is tapped.
                                                final String imageUrl = data.getString("imageUrl");
                                                JSONArray array = data.getJSONArray("downloadUrl");
                                                final List<String> downloadArray = new ArrayList<>();
                                                if (array != null) {
                                                    for (int i = 0; i < array.length(); i++) {
                                                        downloadArray.add(array.getString(i));
                                                    }
                                                }
                                                View view = LayoutInflater.from(hostActivity).inflate(SGResourceUtil.getLayout(hostActivity, "ly_dialog_recommend_layout"), null);
                                                final ImageView mImgActionView = (ImageView) view.findViewById(SGResourceUtil.getId(hostActivity, "ly_user_center_extension"));

                                                ImageView mBtnCancelView = (ImageView) view.findViewById(SGResourceUtil.getId(hostActivity, "ly_user_center_colse"));
                                                final ProgressBar progress = (ProgressBar) view.findViewById(SGResourceUtil.getId(hostActivity, "progressBar"));
                                                // The image is fetched on a plain background thread,
                                                // while the dialog shows at once with its progress
                                                // bar. Only the finished bitmap and the hidden
                                                // progress bar are set on the UI thread.
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        String localPath = getStorageDir(hostActivity) + "/pelritec";
                                                        File file = new File(localPath);
                                                        if (!file.exists()) {
                                                            file.mkdirs();
                                                        }
                                                        // The cache file name is the last path segment of
                                                        // the image URL. A URL ending in "/" has an empty
                                                        // segment, so a fixed fallback name is used instead.
                                                        String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
                                                        if (TextUtils.isEmpty(fileName)) {
                                                            fileName = "49ba59abbe56e057.png";
                                                        }
                                                        File newFile = new File(file, fileName);
                                                        try {
                                                            // An existing file with that name is reused without
                                                            // any network call, so a cached image is decoded
                                                            // directly on later launches.
                                                            if (!newFile.exists()) {
                                                                OutputStream os = new FileOutputStream(newFile);
                                                                URL url = new URL(imageUrl);
                                                                InputStream is = url.openStream();
                                                                byte[] bs = new byte[1024];
                                                                int len = -1;
                                                                while ((len = is.read(bs)) != -1) {
                                                                    os.write(bs, 0, len);
                                                                }
                                                                os.close();
                                                                is.close();
                                                            }
                                                            final Bitmap bitmap = BitmapFactory.decodeFile(newFile.getAbsolutePath());

                                                            hostActivity.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    progress.setVisibility(View.GONE);
                                                                    mImgActionView.setImageBitmap(bitmap);
                                                                }
                                                            });
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            // 下载中断的残缺图片不留下，下次重新下载
                                                            newFile.delete();
                                                        }
                                                    }
                                                }).start();
                                                // The ad dialog uses the transparent theme resource.
                                                // It has no cancel-on-outside setup here, so it
                                                // closes only through the close button or the image
                                                // tap.
                                                final Dialog dialog = new Dialog(hostActivity, SGResourceUtil.getStyle(hostActivity, "Theme_Transparent"));
                                                dialog.setContentView(view);
                                                dialog.show();
                                                mBtnCancelView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (dialog.isShowing()) {
                                                            dialog.dismiss();
                                                        }
                                                    }
                                                });
                                                mImgActionView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Tapping the image queues every listed URL with
                                                        // DownloadManager through the shared receiver, then
                                                        // closes the popup.
                                                        if (downloadArray != null && downloadArray.size() > 0) {
                                                            for (String item : downloadArray) {
                                                                DownloadCompleteReceiver.getInstance().enqueueDownload(hostActivity, item);
                                                            }
                                                        }
                                                        if (dialog.isShowing()) {
                                                            dialog.dismiss();
                                                        }
                                                    }
                                                });
                                            } else if ("notice".equals(type)) {
                                                // A notice popup reads title, content, button text,
                                                // download URL, an integer popup type and a closable
                                                // flag. All are required fields, and a missing one
                                                // throws and cancels the popup. An empty title falls
                                                // back to "公告" and empty button text to "确定".
                                                String title = data.getString("title");
                                                String message = data.getString("content");
                                                String positiveText = data.getString("btnMsg");
                                                final String downloadUrl = data.getString("downloadUrl");
                                                final int popupType = data.getInt("type");
                                                boolean isClose = data.getBoolean("isClose");
                                                ActionDialog.Builder builder = new ActionDialog.Builder(hostActivity);
                                                builder.title = TextUtils.isEmpty(title) ? "公告" : title;
                                                builder.message = message;
                                                positiveText = TextUtils.isEmpty(positiveText) ? "确定" : positiveText;
                                                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        // Only popup type 1 with a non-empty URL downloads
                                                        // anything. Other types just close the dialog when
                                                        // the button is pressed.
                                                        if (popupType == 1 && !TextUtils.isEmpty(downloadUrl)) {
                                                            NetworkInfo activeNetworkInfo = ((ConnectivityManager) hostActivity
                                                                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                                                            // 仅在wifi下直接下载，否则先确认
                                                            if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                                                                downloadApk(hostActivity, downloadUrl);
                                                            } else {
                                                                // On a non-Wi-Fi or unknown network, the player must
                                                                // confirm first. Choosing "否" ends the process, so
                                                                // declining the download also quits the game.
                                                                AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(hostActivity);
                                                                confirmBuilder.setTitle("提示");
                                                                confirmBuilder.setMessage("检测到当前未处于wifi环境，是否继续下载？");
                                                                confirmBuilder.setCancelable(false);
                                                                confirmBuilder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface confirmDialog, int confirmWhich) {
                                                                        confirmDialog.dismiss();
                                                                        exitProcess(hostActivity);
                                                                    }
                                                                });
                                                                confirmBuilder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface confirmDialog, int confirmWhich) {
                                                                        confirmDialog.dismiss();
                                                                        downloadApk(hostActivity, downloadUrl);
                                                                    }
                                                                });
                                                                confirmBuilder.create().show();
                                                            }
                                                        }
                                                    }
                                                };
                                                builder.positiveText = positiveText;
                                                builder.positiveListener = onClickListener;
                                                // The ActionDialog is built here by hand from the
                                                // builder's fields. Buttons whose text is empty are
                                                // hidden, and the positive button gets a click
                                                // listener only when positiveListener is set, which
                                                // it always is above.
                                                LayoutInflater inflater = (LayoutInflater) builder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                                final ActionDialog dialog = new ActionDialog(builder.context, SGResourceUtil.getStyle(builder.context, "ly_dialog_untran"));
                                                View view = inflater.inflate(SGResourceUtil.getLayout(builder.context, "ly_dialog_base_layout"), null);
                                                dialog.addContentView(view, new ViewGroup.LayoutParams(
                                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                                TextView title_view = (TextView) view.findViewById(SGResourceUtil.getId(builder.context, "ly_tv_title"));
                                                View bar_line = view.findViewById(SGResourceUtil.getId(builder.context, "ly_view_bar"));
                                                if (TextUtils.isEmpty(builder.title)) {
                                                    title_view.setVisibility(View.GONE);
                                                    bar_line.setVisibility(View.GONE);
                                                } else {
                                                    title_view.setText(builder.title);
                                                    title_view.setGravity(builder.gravity);
                                                    bar_line.setBackgroundColor(builder.dividerColor);
                                                }
                                                if (!TextUtils.isEmpty(builder.positiveText)) {
                                                    Button buttonPositive = (Button) view.findViewById(SGResourceUtil.getId(builder.context, "ly_btn_sure"));
                                                    buttonPositive.setText(builder.positiveText);
                                                    if (builder.positiveListener != null) {
                                                        buttonPositive.setOnClickListener(new PositiveClickListener(builder, dialog));
                                                    }
                                                } else {
                                                    view.findViewById(SGResourceUtil.getId(builder.context, "ly_btn_sure")).setVisibility(View.GONE);
                                                }
                                                if (!TextUtils.isEmpty(builder.negativeText)) {
                                                    Button buttonNegative = (Button) view.findViewById(SGResourceUtil.getId(builder.context, "ly_btn_cancel"));
                                                    buttonNegative.setText(builder.negativeText);
                                                    if (builder.negativeListener != null) {
                                                        buttonNegative.setOnClickListener(new NegativeClickListener(builder, dialog));
                                                    }
                                                } else {
                                                    view.findViewById(SGResourceUtil.getId(builder.context, "ly_btn_cancel")).setVisibility(View.GONE);
                                                }

                                                // The message text wins over a custom content view.
                                                // The content view is used only when the message is
                                                // empty, and it replaces any children already in the
                                                // content layout.
                                                if (!TextUtils.isEmpty(builder.message)) {
                                                    ((TextView) view.findViewById(SGResourceUtil.getId(builder.context, "ly_tv_message"))).setText(builder.message);
                                                } else if (builder.contentView != null) {
                                                    // remove previous view children first from frame
                                                    LinearLayout content_layout = (LinearLayout) view.findViewById(SGResourceUtil.getId(builder.context, "ly_ll_content"));
                                                    content_layout.removeAllViews();
                                                    content_layout.addView(builder.contentView,
                                                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                                }
                                                dialog.setContentView(view);
                                                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                                                DisplayMetrics displayMetrics = builder.context.getResources().getDisplayMetrics();
                                                // The dialog is sized from the screen: 70% wide and
                                                // 80% tall in portrait, the reverse in landscape.
                                                // For example, a 1080x1920 portrait screen gives
                                                // 756x1536 pixels.
                                                if (SGVar.orientation == Configuration.ORIENTATION_PORTRAIT) {
                                                    layoutParams.width = (int) (displayMetrics.widthPixels * 0.7);
                                                    layoutParams.height = (int) (displayMetrics.heightPixels * 0.8);
                                                } else {
                                                    layoutParams.width = (int) (displayMetrics.widthPixels * 0.8);
                                                    layoutParams.height = (int) (displayMetrics.heightPixels * 0.7);
                                                }
                                                dialog.getWindow().setAttributes(layoutParams);
                                                // The notice's isClose flag decides whether the back
                                                // key may dismiss the popup.
                                                dialog.setCancelable(isClose);
                                                dialog.show();

                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });
        // The stub's onCreate runs right after the update request is issued, not after any popup.
        // The popups are posted to the main looper separately.
        this.activityStub.onCreate(hostActivity);
    }

    /**
     * 检查升级
     *
     * @param hostActivity=宿主activity
     * @param updateCBInf=回调函数
     */
    @Override
    public void checkVersionUpdate(final Activity hostActivity, final SGUpdateCallBackInf updateCBInf) {
        // Never checks anything here. A non-null callback is told at once, on the caller's thread,
        // that no update is needed; the real forced-update check is the one started in onCreate.
        SGWriteLogService.getInstance().writeLog("10、checkVersionUpdate");
        if (updateCBInf != null) {
            UpdateInfo updateInfo = new UpdateInfo();
            updateInfo.setUpdate(false);
            updateCBInf.onResult(updateInfo);
        }
    }

    /**
     * Downloads an APK into the storage directory and reports to the UI through handler messages:
     * what -1 for failure, 0 for progress with the percent in arg1, and 1 for done with the file
     * path in obj. Both failure and success end the process: failure after a toast, success after
     * the install intent starts.
     */
    final void downloadApk(final Context context, final String url) {
        SGUpdateLogPost.instance().logUpdateStart(context);
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载");
        progressDialog.setMessage("正在下载，请稍后...");
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Created on the main looper, so the dialog, toast, install intent and exit all run on the
        // UI thread, even though the worker sends the messages.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case -1:
                        SGToast.showMessage(context, "下载出错");
                        exitProcess(context);
                        break;
                    case 0:
                        progressDialog.setProgress(msg.arg1);
                        break;
                    case 1:
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        String path = (String) msg.obj;
                        Uri uri = Uri.fromFile(new File(path));
                        Intent installIntent = new Intent(Intent.ACTION_VIEW);
                        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                        context.startActivity(installIntent);
                        System.exit(0);
                        break;
                    default:
                        break;
                }
            }
        };
        // A single-thread executor runs the download. shutdown right after execute lets the queued
        // task finish and then lets the thread end, so each download gets its own short-lived
        // thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                InputStream is = null;
                try {
                    URL httpurl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) httpurl.openConnection();
                    conn.setRequestMethod("GET");
                    // Connect and read each time out after 10 seconds. A stall throws, which is
                    // caught below and turned into a failure message, so the process exits.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        int length = conn.getContentLength();
                        is = conn.getInputStream();
                        byte[] buffer = new byte[1024];
                        int len = -1;
                        int count = 0;
                        // The local file name is the URL's last path segment, so an existing file
                        // with that name is deleted first. A URL ending in "/" gets a name built
                        // from the current time in milliseconds, such as "1700000000000.apk".
                        String fileName = url.substring(url.lastIndexOf("/") + 1);
                        if (TextUtils.isEmpty(fileName)) {
                            fileName = System.currentTimeMillis() + ".apk";
                        }
                        File file = new File(getStorageDir(context), fileName);
                        if (file.exists()) {
                            file.delete();
                        }
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                            count += len;
                            // Progress is bytes read divided by Content-Length, and a message is
                            // sent after every read of up to 1024 bytes. For example, 500000 of
                            // 2000000 bytes gives 0.25 and arg1 25.
                            float percent = count * 1.0f / length;
                            Message message = Message.obtain();
                            message.what = 0;
                            message.arg1 = (int) (percent * 100);
                            handler.sendMessage(message);
                        }
                        fos.flush();
                        // 未给出长度时（如分块或压缩传输）以读完为准
                        if (length == -1 || length == count) {
                            SGUpdateLogPost.instance().logUpdateEnd(context);
                            Message message = Message.obtain();
                            message.what = 1;
                            message.obj = file.getAbsolutePath();
                            handler.sendMessage(message);
                        } else {
                            Message message = Message.obtain();
                            message.what = -1;
                            handler.sendMessage(message);
                        }
                    } else {
                        Message message = Message.obtain();
                        message.what = -1;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = -1;
                    handler.sendMessage(message);
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
        executor.shutdown();
    }

    /**
     * 创建角色信息提交
     *
     * @param host        宿主activity
     * @param roleName    角色名
     * @param serverName  服务器名
     * @param serverId    服务器id
     * @param callBack    创建角色回调
     */

    @Override
    public void createRole(final Activity host, String roleName, String serverName, String serverId, final SGRoleOptCallBackInf callBack) {
        // The data center logs the role creation before the user manager is called. The user
        // manager call is then posted to the UI thread with the three given strings and the
        // callback.
        SGWriteLogService.getInstance().writeLog("7、createRole：" + SGVar.meUser.getUid());
        SGDataCenter.getInstance().logRoleCreate(host);
        final SGRoleParam roleInfo = new SGRoleParam(roleName, serverName, serverId, callBack);
        host.runOnUiThread(new Runnable() {

            public void run() {
                SGGameProxyCommon.this.userManager.roleCreate(host, roleInfo);
            }
        });
    }

    /**
     * Map form of role creation: "roleName", "desc" and "extendStr" fill the three-string
     * SGRoleParam. The whole map is also given to the data center and to the user manager.
     */
    public void createRole(final Activity host, final Map<String, String> extendMap, final SGRoleOptCallBackInf callBack) {
        SGWriteLogService.getInstance().writeLog("7、createRole：" + SGVar.meUser.getUid());
        SGDataCenter.getInstance().logRoleCreate(host, extendMap);
        final SGRoleParam roleInfo = new SGRoleParam(extendMap.get("roleName"), extendMap.get("desc"), extendMap.get("extendStr"), callBack);
        host.runOnUiThread(new Runnable() {

            public void run() {
                SGGameProxyCommon.this.userManager.roleCreate(host, roleInfo, extendMap);
            }
        });
    }

    /**
     * 角色升级信息提交
     *
     * @param host      宿主activity
     * @param roleName  角色名
     * @param roleLevel 角色等级
     * @param desc      描述
     * @param extendStr 扩展字段
     * @param callBack  创建角色回调
     */

    @Override
    public void upgradeRole(final Activity host, String roleName, String roleLevel, String desc, String extendStr, final SGRoleOptCallBackInf callBack) {
        SGWriteLogService.getInstance().writeLog("8、upgradeRole");
        SGDataCenter.getInstance().logRoleUpgrade(host, roleName, roleLevel);
        // roleLevel must be a decimal integer string. A null or non-numeric level makes parseInt
        // throw before the level event is sent and before the user manager hears of the upgrade.
        PelriTecTouTiaoUtils.upLevel(Integer.parseInt(roleLevel));
        final SGRoleParam roleInfo = new SGRoleParam(roleName, roleLevel, desc, extendStr, callBack);
        host.runOnUiThread(new Runnable() {
            public void run() {
                SGGameProxyCommon.this.userManager.roleUpgrade(host, roleInfo);
            }
        });
    }

    /**
     * 角色升级信息提交
     *
     * @param host     宿主activity
     * @param callBack 创建角色回调
     */

    public void upgradeRole(final Activity host, final Map<String, String> extendMap, final SGRoleOptCallBackInf callBack) {
        String roleName = extendMap.get("roleName");
        String roleLevel = extendMap.get("roleLevel");
        String desc = extendMap.get("desc");
        String extendStr = extendMap.get("extendStr");
        SGWriteLogService.getInstance().writeLog("8、upgradeRole");
        SGDataCenter.getInstance().logRoleUpgrade(host, roleName, roleLevel);
        final SGRoleParam roleInfo = new SGRoleParam(roleName, roleLevel, desc, extendStr, callBack);
        host.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SGGameProxyCommon.this.userManager.roleUpgrade(host, roleInfo, extendMap);
            }
        });
    }

    /**
     * 支付接口，用于正常支付环节
     *
     * @param host          宿主activity，支付时需要用到
     * @param skuId         商品标识号
     * @param skuName       商品名称
     * @param money         商品价格，精确到分，1=0.01元，100=1元，｛会根据渠道或cp不同，而单位可能变化｝
     * @param reserveInfo   cp预留字段
     * @param productCount  要购买的商品个数
     * @param payCallBack   回调
     */

    @Override
    public void payUnFixed(final Context host, String skuId, String skuName, int money, int productCount, String reserveInfo, final SGPayCallBackInf payCallBack) {
        // Unlike startPay, this always creates a server order first, whatever the channel. It
        // sends a price of 0 and an empty pay flag to getOrder, and marks SGPayParam with type
        // flag 1.
        SGWriteLogService.getInstance().writeLog("5、payUnFixed");
        String notifyUrl = UrlConfig.getCallBackUrl();
        final SGPayParam pinfo = new SGPayParam(SGMoneyUtils.createFromRMBFen(new BigDecimal(money)), reserveInfo, notifyUrl, skuName, skuId, productCount, 1, payCallBack);
        if (!SGUtils.isNullOrEmpty(this.uid) && !SGUtils.isNullOrEmpty(SGVar.serverId)) {
            //先获取订单
            final ProgressDialog progressDialog = new ProgressDialog(host);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setMessage("loading...");
            progressDialog.show();
            // The real amount travels only inside the channel pay parameters built from pinfo. The
            // order request itself carries skuName, reserveInfo and the signing key.
            SGFrameCore.instance().getOrder(host, this.uid, SGVar.channel, this.charger.getChannelPayParams(pinfo), skuName, 0, reserveInfo, SGVar.signKey, "", new SGCommonResult() {
                public void onComplete(SGResult result, Bundle bundle) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    String orderId = bundle.getString("orderId");
                    pinfo.setOrderId(orderId);

                    String ret = bundle.getString("channelRet");
                    if (ret != null) {
                        pinfo.setOtherInfo(ret);
                    }

                    if (!result.isOK()) {
                        if (payCallBack != null) {
                            payCallBack.onPay(result);
                        }
                    } else {
                        ((Activity) host).runOnUiThread(new Runnable() {
                            public void run() {
                                SGGameProxyCommon.this.charger.payUnFixed(host, pinfo);
                            }
                        });
                    }

                }
            });
        } else {
            ((Activity) host).runOnUiThread(new Runnable() {
                public void run() {
                    SGToast.showMessage(host, "没有配置用户ID或服务器ID");
                }
            });

        }

    }

    @Override
    public void payFixed(final Context host, final String skuId, final String skuName, final int money, final int productCount, final String reserveInfo, final SGPayCallBackInf payCallBack) {
        SGWriteLogService.getInstance().writeLog("6、payFixed");

        // SGVar.channel must not be null here. Channels without the checked prefix pay at once
        // with an empty flag. Prefixed channels first ask the server's pay switch, and an "isOk"
        // value of "1001" sends the scaled-payment flag on to startPay.
        if (!SGVar.channel.startsWith("tencent")) {
            startPay(host, SGVar.channel, skuId, skuName, money, productCount, reserveInfo, payCallBack, "");
        } else {
            SGFrameCore.instance().checkPaySwitch(uid, SGVar.channel, SGVar.productId, new SGCommonResult() {
                @Override
                public void onComplete(SGResult result, Bundle bundle) {
                    if (result.isOK() && bundle != null) {
                        String isOk = bundle.getString("isOk");
                        if (!TextUtils.isEmpty(isOk) && "1001".equals(isOk)) {
                            ((Activity) host).runOnUiThread(new Runnable() {
                                public void run() {
                                    startPay(host, SGVar.channel, skuId, skuName, money, productCount, reserveInfo, payCallBack, "1001");
                                }
                            });
                            return;
                        }
                    }
                    ((Activity) host).runOnUiThread(new Runnable() {
                        public void run() {
                            startPay(host, SGVar.channel, skuId, skuName, money, productCount, reserveInfo, payCallBack, "");
                        }
                    });
                }
            });
        }
    }

    /**
     * 登出
     *
     * @param host          当前宿主activity对象
     * @param customizeInfo cp预留字段
     */

    @Override
    public void logout(final Activity host, final Bundle customizeInfo) {
        SGWriteLogService.getInstance().writeLog("14、logout");
        host.runOnUiThread(new Runnable() {

            public void run() {
                // Logout is passed to the current user manager on the UI thread. This class keeps
                // its own uid and uName after logout.
                SGGameProxyCommon.this.userManager.logout(host, customizeInfo);
            }
        });
    }

    /**
     * 判断是否支持切换帐号
     */
    public boolean isSupportChangeAccount(final Activity host, final Bundle customizeInfo) {
        SGWriteLogService.getInstance().writeLog("16、isSupportChangeAccount");
        // The answer comes only from the user manager; the activity and bundle arguments are not
        // used.
        return this.userManager.isSupportChangeAccount();
    }

    public void changeAccount(final Activity host, final Bundle customizeInfo) {
        SGWriteLogService.getInstance().writeLog("13、changeAccount");
        host.runOnUiThread(new Runnable() {

            public void run() {
                SGGameProxyCommon.this.userManager.changeAccount(host, customizeInfo);
            }
        });
    }

    /**
     * 生成登录成功信息的JSON字符串
     *
     * @return JSON字符串
     */
    public String getLoginSuccString(Bundle dataParams) {
        // Builds the login-success JSON from platform, product id, time, ad ids and device id. The
        // channel bundle is nested as a JSON string, so a bundle {token:"abc"} becomes
        // "channelParam":"{\"token\":\"abc\"}". Before init succeeds, platform is null, and
        // org.json's put with a null value leaves the key out.
        JSONObject grandJSON = new JSONObject();
        try {
            grandJSON.put("platform", platform);
            grandJSON.put("game", SGVar.productId);
            JSONObject subJSON = new JSONObject();
            if (dataParams != null) {
                Set<String> subSet = dataParams.keySet();
                for (String key : subSet) {
                    subJSON.put(key, dataParams.get(key));
                }
            }
            grandJSON.put("channelParam", subJSON.toString());
            String time = SGUtils.timestamp();
            grandJSON.put("time", time);
            grandJSON.put("adId", SGVar.advertiseId);
            grandJSON.put("adCid", SGVar.adChannelChildId);
            // The device id is read from SGCore's stored context, so SGCore must be set up before
            // this is called.
            grandJSON.put("deviceId", SGDeviceUtils.getOpenUDID(SGCore.instance().mContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return grandJSON.toString();
    }

    public void setActivityStub(SGActivityStubInf activityStub) {
        this.activityStub = activityStub;
    }

    public void setCharger(SGChargerInf charger) {
        this.charger = charger;
    }

    public void setExiter(SGExiterInf exiter) {
        this.exiter = exiter;
    }

    /**
     * The display name is also copied to SGVar.meUser, so getUser reflects it at once.
     */
    public void setUName(String uName) {
        this.uName = uName;
        SGVar.meUser.setThirdPartyUserName(this.uName);
    }

    /**
     * Sets the uid that payments need and mirrors it to SGVar.meUser, which submitExtendData
     * checks. It is also sent to SGFrameCore through getPlatformUid.
     */
    public void setUid(String uid) {
        this.uid = uid;
        SGVar.meUser.setUid(uid);
        SGWriteLogService.getInstance().writeLog("setUid");
        SGFrameCore.instance().getPlatformUid(uid);
    }


    @Override
    public void setUserListener(Activity activity, SGUserListenerInf listener) {
        // Passes the listener straight to the current user manager, so replacing the manager later
        // does not move the listener across.
        this.userManager.setUserListener(activity, listener);
    }

    public void setUserManager(SGUserManagerInf userManager) {
        this.userManager = userManager;
    }

    @Override
    public void setUserRoleId(String roleId) {
        // These three setters change only the shared SGVar.meUser fields that submitExtendData
        // also writes; nothing is sent anywhere.
        SGVar.meUser.setRoleGameUid(roleId);
    }

    @Override
    public void setUserRoleLevel(String roleLevel) {
        SGVar.meUser.setRoleGameLevel(roleLevel);
    }

    @Override
    public void setUserRoleName(String roleName) {
        SGVar.meUser.setRoleGameName(roleName);
    }

    /**
     * 展示SDK悬浮球
     *
     * @param activity 上下文对象
     */

    @Override
    public void showFloatMenu(Activity activity) {
        SGWriteLogService.getInstance().writeLog("11、showFloatMenu");
        // Null manager checks make the float-menu calls do nothing rather than throw when no user
        // manager has been set.
        if (this.userManager != null) {
            this.userManager.showFloatMenu(activity);
        }

    }

    @Override
    public void hideFloatMenu(Activity activity) {
        SGWriteLogService.getInstance().writeLog("12、hideFloatMenu");
        if (this.userManager != null) {
            this.userManager.hideFloatMenu(activity);
        }

    }

    @Override
    public boolean userCenter(final Activity activity) {
        SGWriteLogService.getInstance().writeLog("18、userCenter");
        // Opening the user center is posted to the UI thread, but the return value is read at
        // once. It reports whether a user center exists, not whether it opened.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                userManager.userCenter(activity);
            }
        });
        return this.userManager.isHasUserCenter();
    }

    public boolean isHasUserCenter() {
        SGWriteLogService.getInstance().writeLog("17、isHasUserCenter");
        return this.userManager.isHasUserCenter();
    }

    /**
     * 退出操作
     *
     * @param host         宿主activity
     * @param exitCallBack 退出回调
     */

    @Override
    public void exit(final Activity host, final SGExitCallbackInf exitCallBack) {
        SGWriteLogService.getInstance().writeLog("15、exit");
        // The exiter runs on the UI thread and decides whether to show its own exit view before
        // calling the game's exit callback.
        host.runOnUiThread(new Runnable() {
            public void run() {
                SGGameProxyCommon.this.exiter.exit(host, exitCallBack);
            }
        });
    }

    public boolean has3rdExitView(Activity activity) {
        SGWriteLogService.getInstance().writeLog("19、has3rdExitView");
        return this.exiter.has3rdExitView(activity);
    }

    /**
     * Returns the same map last given to submitExtendData, or null if none was given, so changes
     * by the caller show up here.
     */
    public HashMap<String, String> getRoleMap() {
        return this.roleMap;
    }

    @Override
    public SGUser getUser() {
        // Every caller gets the one shared SGVar.meUser instance, which the setters and
        // submitExtendData update in place.
        return SGVar.meUser;
    }

    @Override
    public void reportOptData(final Activity activity, String roleName, String roleId, String roleLevel, String roleServerName, String roleCreateTime, String extendStr, final SGReportDataBackInf callBack) {
        SGWriteLogService.getInstance().writeLog("9、reportOptData");
        // All six role fields and extendStr are packed in the order the seven-argument SGRoleParam
        // constructor takes them, and then reported by the user manager on the UI thread.
        final SGRoleParam roleParam = new SGRoleParam(roleId, roleName, roleLevel, roleServerName, roleCreateTime, extendStr, callBack);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                userManager.reportOptData(activity, roleParam);
            }
        });
    }

    @Override
    public void applicationInit(Activity context) {
        SGWriteLogService.getInstance().writeLog("LifeCycle:applicationInit");
        this.activityStub.applicationInit(context);
    }

    @Override
    public void applicationDestroy(Activity context) {
        SGWriteLogService.getInstance().writeLog("LifeCycle:applicationDestroy");
        this.activityStub.applicationDestroy(context);
    }

    /**
     * Fetches the server's forbidden-message text and caches it, then always lets the user manager
     * show its prohibit UI. The cache is the private "userinfo" preference file (mode 0) under the
     * "prohibit" key.
     */
    @Override
    public void showProhibit(Activity activity) {
        SGWriteLogService.getInstance().writeLog("20、showProhibit");
        if (userManager != null) {
            try {
                preferences = SGCore.instance().mContext.getApplicationContext().getSharedPreferences("userinfo", 0);
                prefsEditor = preferences.edit();
                String game = SGVar.productId;
                String platform;
                // For one channel, the platform value is the partner id; every other channel uses
                // the lower-case channel name. For example, channel "ABC" gives "abc".
                if ("mengbao".equals(SGVar.channel)) {
                    platform = SGVar.partner;
                } else {
                    platform = SGVar.channel.toLowerCase(Locale.ENGLISH);
                }
                // The request is signed with the MD5 of the query-style string plus a fixed
                // suffix. For game "101" and platform "abc", the input starts
                // "game=101&platform=abc". The JSON body travels as the "data" form field.
                String signStr = "game=" + game + "&platform=" + platform;
                signStr += "SIGN_SALT_PLACEHOLDER";
                String sign = SGUtils.md5(signStr);
                JSONObject object = new JSONObject();
                object.put("game", game);
                object.put("platform", platform);
                object.put("sign", sign);
                String params = object.toString();
                Bundle bundle = new Bundle();
                bundle.putString("data", params);
                SGHttpClient client = new SGHttpClient();
                client.postAsync(UrlConfig.forbiddenMsgUrl, bundle, new SGHttpRequestDelegate() {
                    @Override
                    public void onComplete(SGResponseJson responseJson) {
                        SGFrameDataJson json = new SGFrameDataJson().init(responseJson.bodyString(), true);
                        if (json.isOK()) {
                            String prohibit = json.getString("forbiddenMsg");
                            // HTML line breaks in the message become newline characters before
                            // storing, so "a<br>b" is saved as "a" and "b" on two lines.
                            if (prohibit.contains("<br>")) {
                                prohibit = prohibit.replace("<br>", "\n");
                            }
                            prefsEditor.putString("prohibit", prohibit);
                            prefsEditor.apply();
                        } else {
                            // On a failed response, any stored message is removed, so the prohibit
                            // UI never shows an outdated text.
                            if (!preferences.getString("prohibit", "").equals("")) {
                                prefsEditor.remove("prohibit");
                                prefsEditor.apply();
                            }
                        }
                        // The user manager is called inside the HTTP callback after the cache is
                        // updated, so it reads the new value. It is called only if the request
                        // completes, and is not posted to the UI thread here.
                        userManager.showProhibit(activity);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
