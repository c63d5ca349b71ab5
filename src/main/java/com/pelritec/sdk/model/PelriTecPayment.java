/*
 * Describes one payment option: its channel, child channel, display name and an on/off status
 * flag, with plain getters and setters; status is false until set.
 */
package com.pelritec.sdk.model;

public class PelriTecPayment {
	private String payChannel;
	private String childChannel;
	private String name;
	private boolean status;

	public String getChildChannel() {
		return childChannel;
	}

	public String getName() {
		return name;
	}

	public String getPayChannel() {
		return payChannel;
	}

	public boolean isStatus() {
		return status;
	}

	public void setChildChannel(String childChannel) {
		this.childChannel = childChannel;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
