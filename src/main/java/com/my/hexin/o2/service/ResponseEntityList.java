/*
 * Same code and message rules as ResponseEntity, checked through Utils.chekResponseList.
 */
package com.my.hexin.o2.service;

import java.util.List;

/**
 * The server's answer whose result is a list.
 */
public class ResponseEntityList<T> {
	public String code;
	public String message;
	public List<T> result;
}
