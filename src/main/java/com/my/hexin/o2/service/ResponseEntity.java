/*
 * Fields are public so the JSON converter can fill them; Utils.chekResponse checks code and
 * message.
 */
package com.my.hexin.o2.service;

/**
 * The server's answer: code "1" success, "0" refused with a message, and one result.
 */
public class ResponseEntity<T> {
	public String code;
	public String message;
	public T result;
}
