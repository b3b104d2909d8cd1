package com.my.hexin.o2.view;

/**
 * getCount matches the PagerAdapter method, so an adapter subclass satisfies it directly.
 */
public interface IconPagerAdapter {
	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);

	// From PagerAdapter
	/**
	 * Get the number of pages in the adapter.
	 */
	int getCount();
}
