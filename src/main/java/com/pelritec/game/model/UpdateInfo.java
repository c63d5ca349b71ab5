/*
 * Serializable record of an update check: a boolean update flag, a code, a URL and an updatedAt
 * string, set and read through accessors and printed by toString.
 */
package com.pelritec.game.model;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
	private boolean update;
	private String updatedAt;
	private String code;
	private String url;

	/**
	 * getAt and setAt read and write the updatedAt field.
	 */
	public String getAt() {
		return updatedAt;
	}

	public String getCode() {
		return code;
	}

	public String getUrl() {
		return url;
	}

	public boolean isUpdate() {
		return update;
	}

	public void setAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setUpdate(boolean isUpdate) {
		this.update = isUpdate;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "UpdateInfo [isUpdate=" + update + ", url=" + url + ", code="
				+ code + ", at=" + updatedAt + "]";
	}
}
