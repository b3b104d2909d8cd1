/*
 * Pairs a value with a type tag; a reader checks getValueType before casting getValue.
 */
package com.my.hexin.o2.ui;

/**
 * The runtime parameter of a page: valueType 0 an Integer, 1 a String, 2 a ParamCommon.
 */
public class PageParam {
	private int valueType;
	private Object value;

	public PageParam(int valueType, Object value) {
		this.valueType = valueType;
		this.value = value;
	}

	public int getValueType() {
		return valueType;
	}

	/**
	 * Must be cast to Integer, String or ParamCommon according to valueType.
	 */
	public Object getValue() {
		return value;
	}
}
