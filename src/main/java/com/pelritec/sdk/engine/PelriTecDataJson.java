/*
 * Parses one business response body of the form {errno, errmsg, data}. init fills a PelriTecResult
 * with the code and message. Only when errno equals CODE_SUCC does it keep the data object that
 * the getters read.
 */
package com.pelritec.sdk.engine;

import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecJson;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析返回的json(业务请求)
 */
public class PelriTecDataJson {

    private PelriTecResult result = new PelriTecResult();
    
    private JSONObject data;
    
    public JSONArray getJsonArray(String k) {
        return PelriTecJson.queryAsArray(data, k);
    }
    
    public PelriTecResult getResult() {
        return result;
    }
    
    public String getString(String k) {
        return getString(k, null, "");
    }
    
    public String getString(String k, String def) {
        return getString(k, null, def);
    }
    
    /**
     * Lookups fall back to def when there is no data object or the key has no string value.
     * Passing j reads from another object instead, such as one taken from getJsonArray.
     */
    public String getString(String k, JSONObject j, String def) {
        String ret = def;
        if (j == null) {
            j = data;
        }
        
        if (j == null) {
            return ret;
        }
        
        String v = PelriTecJson.queryAsString(j, k, null);
        if (v != null)
            ret = v;
        return ret;
    }

    public PelriTecDataJson init(String response) {
        JSONObject jo = PelriTecJson.parse(response);
        
        if (jo == null) {
            // Unparsable input sets CODE_DATA_NOT_JSON and leaves data null, so every getString
            // returns its default.
            result.setCodeMsg(PelriTecConstant.CODE_DATA_NOT_JSON);//服务器返回的数据无法解析
        }
        else {
            int errno = PelriTecJson.queryAsInt(jo, "errno");
            String errmsg = "";
            if (errno == PelriTecConstant.CODE_SUCC) {
                data = PelriTecJson.queryAsObject(jo, "data");
            }
            else {
                //错误信息
                errmsg = PelriTecJson.queryAsString(jo, "errmsg");
            }
            result.setCodeMsg(errno, errmsg);
        }
        
        return this;
    }
}
