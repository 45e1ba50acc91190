package com.fennolor.sdk.core.param;

/**
 * UniSDK.config里的一项参数
 */
public class Param {

	private String name;
	private String value;
	private boolean required;

	public Param(String name, String value, boolean required) {
		this.name = name;
		this.value = value;
		this.required = required;
	}

	public String getStringValue() {
		return value;
	}
}
