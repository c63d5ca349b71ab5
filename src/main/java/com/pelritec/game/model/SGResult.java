/*
 * Represents an outcome as an integer code, a message and a localized message, and turns codes
 * into JSON strings. Every constructor except the no-argument one goes through setCodeMsg, which
 * fills a missing localized message from UrlConfig.getInstance().extraParams keyed by the code,
 * then from msg, then from a generated error text.
 */
package com.pelritec.game.model;

import android.os.Bundle;

import com.pelritec.game.config.UrlConfig;
import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.utils.SGUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SGResult {
	/**
	 * succ and unknown are shared, mutable static instances; calling setCodeMsg on either changes
	 * it for every holder.
	 */
	public static SGResult succ = new SGResult(PelriTecConstant.CODE_SUCC, "succ");
	public static SGResult unknown = new SGResult(PelriTecConstant.CODE_UNKNOWN_ERR,"unknown");

	private int code = PelriTecConstant.CODE_UNKNOWN_ERR;
	private String msg = "";
	private String msgLocal="";

	/**
	 * The no-argument constructor skips setCodeMsg, so code stays CODE_UNKNOWN_ERR and both
	 * messages stay empty.
	 */
	public SGResult() {
		super();
	}

	public SGResult(int s) {
		super();
		setCodeMsg(s, null, null);
	}

	public SGResult(int s, String msg) {
		super();
		setCodeMsg(s, msg, null);
	}

	public SGResult(int s, String msg,String msgLocal) {
		super();
		setCodeMsg(s, msg, msgLocal);
	}

	public static String jsonFormat(int c) {
		return jsonFormat(c, null, null);
	}

	/**
	 * Output holds status, message and lang at top level plus an info object repeating status and
	 * message; for jsonFormat(5) with no extraParams entry for "5", message and lang are both
	 * "error(code:5)".
	 */
	public static String jsonFormat(int c, String msg,String localMsg) {
		Bundle data = new Bundle();
		SGResult result = new SGResult(c, msg,localMsg);
		data.putInt("status", result.code);
		data.putString("message", result.msg);
        data.putString("lang", result.msgLocal);
		JSONObject json = new JSONObject();
		for (String key : data.keySet()) {
			try {
				json.put(key, data.get(key));
			} catch (JSONException e1) {
			}
		}
		try {
			JSONObject jsonInfo=new JSONObject();
			jsonInfo.put("status", result.code);
			jsonInfo.put("message", result.msg);
			json.put("info",jsonInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();

	}

	public static SGResult withCode(int code) {
		return new SGResult(code);
	}

	public static SGResult withCodeMsg(int code, String msg) {
		return new SGResult(code, msg);
	}

	public static SGResult withCodeMsg(int code, String msg,String msgLocal) {
		return new SGResult(code, msg, msgLocal);
	}


	public static SGResult withCodeMsgLocal(int code,String msgLocal) {
		return new SGResult(code, null, msgLocal);
	}


	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getMsgLocal() {
		return this.msgLocal;
	}

	public boolean isOK() {
		return (code == PelriTecConstant.CODE_SUCC);
	}

	/**
	 * Passes "" rather than null, so msg stays empty while msgLocal still falls back to
	 * "error(code:" + s + ")" when extraParams has no text for the code.
	 */
	public void setCodeMsg(int s) {
		setCodeMsg(s, "");
	}

	public void setCodeMsg(int s, String msg) {
		setCodeMsg(s, msg, "");

	}

    /**
     * msgLocal 为空时，依次取该 code 对应的配置信息、msg、默认错误信息
     *
     * @param s
     * @param msg 提示信息
     * @param msgLocal 本地定义 msg
     */
	public void setCodeMsg(int s, String msg,String msgLocal) {
		code = s;
		if (msg == null) {
			msg = "error(code:" + s + ")";
		}
		this.msg = msg;
		this.msgLocal=msgLocal;
		if (SGUtils.isNullOrEmpty(this.msgLocal)) {
			UrlConfig urlConfig = UrlConfig.getInstance();
			String key = Integer.toString(this.code);
			this.msgLocal = (urlConfig.extraParams.containsKey(key)) ? urlConfig.extraParams.get(key) : "";
			if (SGUtils.isNullOrEmpty(this.msgLocal)) {
				this.msgLocal = this.msg;
				if(SGUtils.isNullOrEmpty(this.msgLocal)) {
					this.msgLocal = "error(code:" + s + ")";
				}
			}
		}
	}
}
