/*
 * Reads a menu record made of three optional platform blocks in a fixed order (J2ME, Android,
 * iOS), each introduced by a boolean flag. Only the Android block's values are kept; the other two
 * are read and discarded so the stream ends up past the whole record. With no Android block, the
 * menu keeps its defaults: type MENU_TYPE_DOWN, _ShowOghat true, a null title and zero counts and
 * colors.
 */
package com.ralvivik.mobile.portal.theme;

import java.io.DataInputStream;
import java.io.IOException;

import sama.framework.utils.IO;

public class Menu {
	public static final int MENU_TYPE_SIMPLE = 0;
	public static final int MENU_TYPE_CENTER = 1;
	public static final int MENU_TYPE_RIGHT = 2;
	public static final int MENU_TYPE_DOWN = 3;
	public static final int MENU_TYPE_LIBRARY = 4;
	public static final int MENU_TYPE_TABLE = 5;
	public static final int MENU_TYPE_CYCLE = 6;
	/**
	 * MENU_TYPE_METRO and MENU_TYPE_CIRCLE share the value 8, so a stored type of 8 matches both.
	 */
	public static final int MENU_TYPE_METRO = 8;
	public static final int MENU_TYPE_VERTICAL_LIST = 7;
	public static final int MENU_TYPE_CIRCLE = 8;
	
	public String _MenuTitle;
	public int _MenuType = MENU_TYPE_DOWN;
	public int _MenuColumnCount;
	public boolean _ShowOghat = true;
	public int _FirstDateColor;
	public int _GhamariDateColor;
	public int _DateTimeColors;
	
	public static Menu load(DataInputStream dis) throws IOException
	{
		Menu mnu = new Menu();
		
		// The blocks must be consumed in stream order, so the J2ME block is skipped before the
		// Android fields are read.
		leaveJ2me(dis);
		
		boolean hasMenuAndroid = IO.readBoolean(dis);
		if(	hasMenuAndroid)
		{
			
			mnu._MenuTitle = IO.readString(dis).toString();
			mnu._MenuType = IO.readInt(dis);
			// The stored count is one less than the column count, e.g. 2 gives 3 columns; a stored
			// -1 or lower ends at zero or below and is replaced by 3.
			mnu._MenuColumnCount = IO.readInt(dis) + 1;
			mnu._ShowOghat = IO.readBoolean(dis);
			
			if( mnu._MenuColumnCount <= 0 )
				mnu._MenuColumnCount = 3;
			
			// ORing in 0xff000000 forces a fully opaque alpha.
			mnu._FirstDateColor = IO.readColor(dis) | 0xff000000;
			mnu._GhamariDateColor = IO.readColor(dis);
			// For simple menus 0x22 is ORed into the alpha byte, which gives a mostly transparent
			// color when the stored value carries no alpha bits; every other type is forced
			// opaque.
			if( mnu._MenuType == MENU_TYPE_SIMPLE )
				mnu._GhamariDateColor |= 0x22000000;
			else
				mnu._GhamariDateColor |= 0xff000000;
			mnu._DateTimeColors = IO.readColor(dis) | 0xff000000;
		}
		
		leaveIOS(dis);
		
		return mnu;
	}

	// reads past the iOS menu block, its values are not used
	private static void leaveIOS(DataInputStream dis) throws IOException {
		boolean hasMenuIOS = IO.readBoolean(dis);
		if( hasMenuIOS ) {
			IO.readString(dis).toString();
			IO.readInt(dis);
			IO.readInt(dis);
			IO.readBoolean(dis);
			IO.readColor(dis);
			IO.readColor(dis);
			IO.readColor(dis);
		}
	}

	// reads past the J2ME menu block, its values are not used
	private static void leaveJ2me(DataInputStream dis) throws IOException {
		boolean hasMenuJ2me = IO.readBoolean(dis);
		if( hasMenuJ2me )
		{
			IO.readString(dis).toString();
			IO.readInt(dis);
			IO.readColor(dis);
			IO.readColor(dis);
			IO.readColor(dis);
			IO.readInt(dis);
		}
	}
}
