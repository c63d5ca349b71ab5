/*
 * Wraps one server reply. init parses a JSON body, copies its errno and errmsg into an SGResult,
 * and keeps the "data" object. After that, isOK and the code and message getters read the result,
 * and the typed getters read fields from the kept object. Each typed getter can read another
 * object passed in instead, and falls back to its default when neither object exists.
 */
package com.pelritec.game;

import com.pelritec.game.model.SGResult;
import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.utils.SGJson;

import org.json.JSONObject;

public class SGFrameDataJson {

	/**
	 * Created at construction, so the result getters never return null or throw, even before init
	 * runs.
	 */
	private SGResult result = new SGResult();
	/**
	 * Set only by init. It stays null when the body does not parse as JSON, and the typed getters
	 * then return their defaults.
	 */
	private JSONObject data = null;

	/***
	 * 
	 * 请求是否成功
	 */
	public boolean isOK() {
		return result.getCode() == PelriTecConstant.CODE_SUCC;
	}

	/***
	 * 
	 * 获取result的code
	 */
	public int getCode() {
		return result.getCode();
	}

	/***
	 * 
	 * 获取result的msg
	 * 
	 */
	public String getMsg() {
		return result.getMsg();
	}

	public String getMsgLocal() {
		return result.getMsgLocal();
	}

	/**
	 * 
	 * 获取result
	 */
	public SGResult getResult() {
		return result;
	}

	/**
	 * 
	 * 获取数据对应的json对象
	 * 
	 */
	public JSONObject infoJO() {
		return data;
	}

	public int getInt(String id) {
		return getInt(id, null, 0);
	}

	public int getInt(String id, JSONObject jo, int defaultValue) {
		int value = defaultValue;
		// A null jo means "read the parsed data", which is why the short overloads pass null.
		jo = jo == null ? data : jo;
		if (jo != null) {
			value = SGJson.queryAsInt(jo, id, defaultValue);
		}
		return value;
	}

	public boolean getBoolean(String id) {
		return getBoolean(id, null, false);
	}

	public boolean getBoolean(String id, JSONObject jo, boolean defaultValue) {
		boolean value = defaultValue;
		jo = jo == null ? data : jo;
		if (jo != null) {
			value = SGJson.queryAsBoolean(jo, id, defaultValue);
		}
		return value;
	}

	public String getString(String id) {
		return getString(id, null, "");
	}

	public String getString(String id, String defaultValue) {
		return getString(id, null, defaultValue);
	}

	public String getString(String id, JSONObject jo) {
		return getString(id, jo, "");
	}

	public String getString(String id, JSONObject jo, String defaultValue) {
		String value = defaultValue;
		jo = jo == null ? data : jo;
		if (jo != null) {
			// A null default is asked for, so only a non-null lookup replaces the caller's
			// defaultValue.
			String str = SGJson.queryAsString(jo, id, null);
			if (str != null) {
				value = str;
			}
		}
		return value;
	}

	/**
	 * 
	 * @param body
	 *            json字符串
	 * @param hasData
	 *            未使用
	 * @return SGFrameDataJson
	 * 
	 *         读取json字符串中的errno、errmsg和data字段，解析失败时code为-990001
	 * 
	 */
	public SGFrameDataJson init(String body, boolean hasData) {
		JSONObject jo = SGJson.parse(body);
		// On a parse failure data is left untouched, so it keeps whatever an earlier init set, or
		// null on a fresh object.
		if (jo == null) {
			result.setCodeMsg(PelriTecConstant.CODE_DATA_NOT_JSON);
		} else {
			int errno = SGJson.queryAsInt(jo, "errno");
			String errmsg = SGJson.queryAsString(jo, "errmsg");
			result.setCodeMsg(errno, errmsg);
			data = SGJson.queryAsObject(jo, "data");
		}
		return this;
	}

}
