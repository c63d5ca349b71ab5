/*
 * Holds the length limits and hint texts for user-name and password input, starting at 6 to 20
 * characters each. setNameLimit and setPwdLimit read a JSON string whose "length" value has the
 * form "min,max" and whose "msg" value is the tip. Both apply the same rules: min is changed only
 * when positive, max only when positive and not below the stored min, and the tip is always
 * replaced.
 */
package com.pelritec.sdk.model;

import com.pelritec.sdk.utils.PelriTecJson;
import com.pelritec.sdk.utils.PelriTecUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class PelriTecUserLimit implements Serializable {

    private int unameLenMin = 6;
    private int unameLenMax = 20;
    private int pwdLenMin = 6;
    private int pwdLenMax = 20;
    private String unameTip = "请输入用户名/邮箱";
    private String pwdTip = "密码长度6到20位";

    public int getPwdLenMax() {
        return pwdLenMax;
    }

    public int getPwdLenMin() {
        return pwdLenMin;
    }

    public String getPwdTip() {
        return pwdTip;
    }

    public int getUnameLenMax() {
        return unameLenMax;
    }

    public int getUnameLenMin() {
        return unameLenMin;
    }

    public String getUnameTip() {
        return unameTip;
    }

    public void setNameLimit(String json) {
        if (!PelriTecUtils.isNullOrEmpty(json)) {
            // 将字符串转换为JSONObject
            JSONObject jsonObject = PelriTecJson.parse(json);
            // 解析JSONObject中的具体数据
            String length = PelriTecJson.queryAsString(jsonObject, "length");
            String tip = PelriTecJson.queryAsString(jsonObject, "msg");
            // 将"最小,最大"格式的字符串拆分为数组
            String[] data = length.split(",");
            // 将String转化为int型
            int min = Integer.valueOf(data[0]);
            int max = Integer.valueOf(data[1]);
            if (min > 0) {
                this.setUnameLenMin(min);
            }

            // Checked against the stored min, so "0,3" keeps min 6 and max 20.
            if (max > 0 && max >= this.unameLenMin) {
                this.setUnameLenMax(max);
            }
            // Stored even when both bounds were rejected, so a reply's msg always replaces the
            // current hint.
            this.setUnameTip(tip);
        }
    }

    public void setPwdLenMax(int pwdLenMax) {
        this.pwdLenMax = pwdLenMax;
    }

    public void setPwdLenMin(int pwdLenMin) {
        this.pwdLenMin = pwdLenMin;
    }

    /**
     * Follows setNameLimit for the password fields; a null or empty json leaves all password
     * values unchanged.
     */
    public void setPwdLimit(String json) {
        if (!PelriTecUtils.isNullOrEmpty(json)) {
            JSONObject jsonObject = PelriTecJson.parse(json);
            String length = PelriTecJson.queryAsString(jsonObject, "length");
            String tip = PelriTecJson.queryAsString(jsonObject, "msg");

            String[] data = length.split(",");
            int min = Integer.valueOf(data[0]);
            int max = Integer.valueOf(data[1]);
            if (min > 0) {
                this.setPwdLenMin(min);
            }
            // min is stored first, so "8,7" sets min 8 and keeps max 20, while "10,30" gives 10
            // and 30.
            if (max > 0 && max >= this.pwdLenMin) {
                this.setPwdLenMax(max);
            }
            this.setPwdTip(tip);

        }
    }

    public void setPwdTip(String pwdTip) {
        this.pwdTip = pwdTip;
    }

    public void setUnameLenMax(int unameLenMax) {
        this.unameLenMax = unameLenMax;
    }

    public void setUnameLenMin(int unameLenMin) {
        this.unameLenMin = unameLenMin;
    }

    public void setUnameTip(String unameTip) {
        this.unameTip = unameTip;
    }

}
