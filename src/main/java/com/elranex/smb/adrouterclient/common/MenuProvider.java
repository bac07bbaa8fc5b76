/*
 * Builds the settings menu once, on first request, as a list of page entries that pair a title
 * from a string array with an icon and a settings screen class. Later calls return the same cached
 * list.
 */
package com.elranex.smb.adrouterclient.common;

import com.elranex.smb.adrouterclient.AdrApplication;
import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.PageEntry;
import com.elranex.smb.adrouterclient.ui.SettingAdTime;
import com.elranex.smb.adrouterclient.ui.SettingBandwidth;
import com.elranex.smb.adrouterclient.ui.SettingNetwork;
import com.elranex.smb.adrouterclient.ui.SettingSystem;
import com.elranex.smb.adrouterclient.ui.SettingWireless;

import java.util.ArrayList;
import java.util.List;

public class MenuProvider {

	private static List menuItems = null;
	private static String menuTitle = null;

	public static List getMenuItems() {
		
		// The list is built on the first call and then shared by all callers; nothing here
		// rebuilds or clears it.
		if(menuItems == null) {
			buildMenu();
		}
		return menuItems;
	}
	
	private static void buildMenu() {
		menuItems = new ArrayList();
		
		String [] menuTitles = AdrApplication.getInstance().getResources().getStringArray(R.array.g_menu_items);
		int [] menuIcons = {R.drawable.icon_play_time, R.drawable.icon_wireless,R.drawable.icon_network,R.drawable.icon_bandwidth,R.drawable.icon_system};
		Class [] menuHandlerClasses = {SettingAdTime.class,SettingWireless.class,SettingNetwork.class,SettingBandwidth.class,SettingSystem.class};
		// Icons and screen classes are matched to titles by position, so more than five titles
		// would run past the end of those arrays and throw.
		for(int i = 0 ; i < menuTitles.length ;    i++) {
			PageEntry itemEntry = new PageEntry();
			itemEntry.setIconId(menuIcons[i]);
			itemEntry.setTitle(menuTitles[i]);
			itemEntry.setTargetClass(menuHandlerClasses[i]);
			menuItems.add(itemEntry);
		}
	}

}
