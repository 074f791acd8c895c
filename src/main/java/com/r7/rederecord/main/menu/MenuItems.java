/*
 * Lists the drawer entries; getByIndex picks one by declaration order, which here equals
 * menuIndex.
 */
package com.r7.rederecord.main.menu;

public enum MenuItems {
	CHANNELS(0), SECOND_SCREEN(1), MOST_VIEWED(2), PROGRAMS_GRID(3), MY_PROGRAMS(4), BOOKMARKS(5), LIVE(6), LOGIN(7);

	private int menuIndex;

	public int getMenuIndex() {
		return menuIndex;
	}

	MenuItems(int menuIndex) {
		this.menuIndex = menuIndex;
	}

	public static MenuItems getByIndex(int position) {
		// A position outside 0 to 7 throws ArrayIndexOutOfBoundsException.
		return MenuItems.values()[position];
	}
}
