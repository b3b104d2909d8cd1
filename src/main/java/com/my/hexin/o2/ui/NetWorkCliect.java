/*
 * request() is where a page starts loading its data.
 */
package com.my.hexin.o2.ui;

/**
 * A page that loads its data when TabActivity shows it.
 */
public interface NetWorkCliect {

	void request();
}
