package com.elranex.smb.adrouterclient.config;

/**
 * Picks the version-one texts and upload task on the firmware screen; off by default.
 */
public class VersionConfig {
	public static boolean showVersionOneDiff = false;
}
