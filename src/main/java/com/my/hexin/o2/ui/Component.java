/*
 * Callbacks for a stacked page: shown, hidden, removed, and given its PageParam.
 */
package com.my.hexin.o2.ui;

/**
 * The lifecycle of a page that TabActivity keeps on its stack.
 */
public interface Component {

	void onForeground();

	void onBackground();

	void onRemove();

	void parseRuntimeParam(PageParam param);
}
