package com.r7.rederecord.commom.view.viewpagerindicator;

/**
 * An {@link android.support.v4.view.PagerAdapter PagerAdapter} interface that is serving icons for each page.
 */
public interface IconPagerAdapter {

	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 *
	 * @param index adapter index to get the icon for
	 * @return the resource identifier of the icon at the given index
	 */
	int getIconResId(int index);

	/**
	 * Get number of pages in the adapter
	 *
	 * @return number of pages in the adapter
	 */
	int getCount();
}
