/*
 * Popup lists show getFlagName and tell items apart by getFlagId.
 */
package com.my.hexin.o2.ui;

/**
 * A selectable label (name and id) of the popup flag lists.
 */
public interface IFlag {

	String getFlagName();

	String getFlagId();
}
