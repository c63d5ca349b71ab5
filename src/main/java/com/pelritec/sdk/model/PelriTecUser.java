/*
 * Holds the logged-in account: uid, name, mobile, token, password, role fields, balance and trial
 * flag, plus the username and password length rules and the bind switches. update copies fields
 * from a server reply in PelriTecDataJson only when the reply is OK and carries a uid; otherwise
 * it can clear the account. logout resets the identity fields and the global
 * PelriTecConfig.isLogin flag. getUserName and isTrial both test for a "ly" name prefix, so
 * userName must be non-null before either is called.
 */
package com.pelritec.sdk.model;

import android.text.TextUtils;

import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.utils.PelriTecUtils;

import java.io.Serializable;
import java.util.Locale;

public class PelriTecUser implements Serializable {

    private String uid;

    private String userName;

    private String mobile;

    private String token;

    private String password;

    private String updateTime;

    private String roleGameUid;

    private String roleGameName;

    private String roleGameLevel;

    private String vToken;

    /**
     * Text flag that starts at "0"; update overwrites it only with a non-empty value, and logout
     * puts "0" back.
     */
    private String identify = "0";

    private int flag;

    /**
     * Filled from the reply's "balance" key, falling back to 0 when that value is missing or not
     * an integer.
     */
    private int blance = 0;

    /**
     * Integer copy of the reply's "is_trial" value; the isTrial() method does not read it and
     * checks the name prefix instead.
     */
    private int isTrial = 0;

    /**
     * Created with default limits, so getUserLimit does not return null.
     */
    private PelriTecUserLimit userLimit = new PelriTecUserLimit();

    private OpenControl openControl = new OpenControl();

    public int getBlance() {
        return blance;
    }

    public int getFlag() {
        return flag;
    }

    public String getIdentify() {
        return identify;
    }

    public int getIsTrial() {
        return isTrial;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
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

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public PelriTecUserLimit getUserLimit() {
        return userLimit;
    }

    /**
     * Only read by PelriTecGuidebindFragment, which nothing opens. The server sends no bind
     * switches, so both stay off.
     */
    public OpenControl getOpenControl() {
        return openControl;
    }

    public static class OpenControl implements Serializable {
        public boolean isEmailBind() {
            return false;
        }

        public boolean isPhoneBind() {
            return false;
        }
    }

    public String getUserName() {
        // A name that starts with "ly" in any letter case loses its first two characters, e.g.
        // "LY12345" is returned as "12345"; a null userName throws NullPointerException.
        return (userName.toLowerCase(Locale.ENGLISH).startsWith("ly")) ? userName
                .substring(2, userName.length()) : userName;
    }

    public String getvToken() {
        return vToken;
    }

    public boolean hasBindMobile() {
        // A null or empty mobile counts as not bound.
        return !PelriTecUtils.isNullOrEmpty(mobile);
    }

    public boolean isTrial() {
        // Decided by the name prefix alone, e.g. "ly123" gives true whatever the isTrial field
        // holds.
        return userName.toLowerCase(Locale.ENGLISH).startsWith("ly");
    }

    /**
     * Also clears the global PelriTecConfig.isLogin. password, vToken, updateTime, roleGameLevel,
     * blance and userLimit are left as they were.
     */
    public void logout() {
        uid = "";
        userName = "";
        mobile = "";
        token = "";
        roleGameUid = "";
        roleGameName = "";
        isTrial = 0;
        flag = 0;
        identify = "0";
        PelriTecConfig.isLogin = false;
    }

    public void setBlance(int blance) {
        this.blance = blance;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public void setIsTrial(int isTrial) {
        this.isTrial = isTrial;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRoleGameLevel(String roleGameLevel) {
        this.roleGameLevel = roleGameLevel;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setvToken(String vToken) {
        this.vToken = vToken;
    }

    @Override
    public String toString() {
        return "LinYouUser [uid=" + uid + ", userName=" + userName + ", mobile="
                + mobile + ", token=" + token + ", password=" + password
                + ", updateTime=" + updateTime + ", roleGameUid="
                + roleGameUid + ", roleGameName=" + roleGameName
                + ", roleGameLevel=" + roleGameLevel + ", vToken=" + vToken
                + ", blance=" + blance + ", isTrial=" + isTrial
                + ", userLimit=" + userLimit + "]";
    }

    /**
     * Delegates with isLogout false, so a failed reply leaves the current account untouched.
     */
    public void update(PelriTecDataJson json) {
        update(json, false);
    }

    /**
     * On an OK reply with a non-empty uid, uid, uname and mobile are always replaced, even with
     * empty values. flag, token and identify change only when the reply has a non-empty value for
     * them. Role uid and name are cleared on every such update.
     */
    public void update(PelriTecDataJson json, boolean isLogout) {
        if (json.getResult().isOK()
                && !PelriTecUtils.isNullOrEmpty(json.getString("uid"))) {
            uid = json.getString("uid");
            userName = json.getString("uname");
            mobile = json.getString("mobile");
            if (!PelriTecUtils.isNullOrEmpty(json.getString("flag"))) {
                // A non-numeric flag makes parseInt throw NumberFormatException, which is not
                // caught in this method.
                this.flag = Integer.parseInt(json.getString("flag"));
            }

            if (!PelriTecUtils.isNullOrEmpty(json.getString("token"))) {
                token = json.getString("token");
            }
            String identify = json.getString("identify");
            if (!TextUtils.isEmpty(identify)) {
                this.identify = identify;
            }
            try {
                blance = Integer.parseInt(json.getString("balance"));
            } catch (Exception e) {
                blance = 0;
            }

            // Read with "0" passed as the second argument. A non-numeric value throws here, unlike
            // balance above, and by then uid, name, mobile, token and balance have already been
            // changed.
            isTrial = Integer.parseInt(json.getString("is_trial", "0"));
            // Records the local time of this update through PelriTecUtils.timestamp.
            updateTime = PelriTecUtils.timestamp();
            roleGameUid = "";
            roleGameName = "";
        } else if (isLogout) {
            logout();
        }
    }

    /**
     * Only the token changes, and it is replaced on any OK reply, even with a null value; a failed
     * reply leaves every field as it was.
     */
    public void updateToken(PelriTecDataJson json, boolean isLogout) {
        if (json.getResult().isOK()) {
            token = json.getString("token");
        }
    }
}
