/*
 * Carries start-up settings for one game: game id, partner, sign key, channel, two advertise ids,
 * screen orientation, a debug flag and a logout-support flag. It is a serializable value object
 * with getters and setters only, so it can travel in a Bundle or Intent extra. Three fields have
 * defaults: landscape orientation, logout support on and debug off.
 */
package com.pelritec.sdk.model;

import android.content.res.Configuration;

import java.io.Serializable;

public class PelriTecGameSetting implements Serializable {

	/**
	 * Starts as Configuration.ORIENTATION_LANDSCAPE; setOrientation stores any int without a range
	 * check.
	 */
	private int orientation = Configuration.ORIENTATION_LANDSCAPE;
	private String gameId;
	private String partner;
	private String signKey;
	/**
	 * Defaults to true, so logout support stays on unless setSupportLogout(false) is called.
	 */
	private boolean isSupportLogout = true;
	private boolean debug;
	private String channel;
	private String advertise_Child_Id;
	private String advertiseId;

	public String getAdvertiseId() {
		return advertiseId;
	}

	public String getAdvertise_Child_Id() {
		return advertise_Child_Id;
	}

	public String getChannel() {
		return channel;
	}

	public String getGameId() {
		return gameId;
	}

	public int getOrientation() {
		return orientation;
	}

	public String getPartner() {
		return partner;
	}

	public String getSignKey() {
		return signKey;
	}

	public boolean isDebug() {
		return debug;
	}

	public boolean isSupportLogout() {
		return isSupportLogout;
	}

	public void setAdvertiseId(String advertiseId) {
		this.advertiseId = advertiseId;
	}

	public void setAdvertise_Child_Id(String advertise_Child_Id) {
		this.advertise_Child_Id = advertise_Child_Id;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public void setSignKey(String signKey) {
		this.signKey = signKey;
	}

	public void setSupportLogout(boolean isSupportLogout) {
		this.isSupportLogout = isSupportLogout;
	}
}
