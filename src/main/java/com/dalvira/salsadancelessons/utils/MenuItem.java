/*
 * Pairs a menu entry's title with an icon path, both set in the constructor and read through
 * getters.
 */
package com.dalvira.salsadancelessons.utils;

public class MenuItem {
	String title;
	String iconPath;
	
	public MenuItem(String menuItemTitle, String menuIconPath)
	{
		title = menuItemTitle;
		iconPath = menuIconPath;
	}

	public String getTitle()
	{
		return title;
	}
	
	public String getIconPath()
	{
		return iconPath;
	}
}
