/*
 * Holds four process-wide switches read through static getters; all start false and nothing in
 * this class assigns them, so every getter returns false.
 */
package com.elranex.smb.adrouterclient.common;

public class DebugFlags {

	
	private static boolean debug = false;
	private static boolean verbose = false;
	private static boolean trace = false;
	private static boolean profile = false;

    static {
        // the property is read but not applied to any flag
        System.getProperty("debug");
    }

	public static boolean isDebug() {
		return debug;
	}

	public static boolean isProfile() {
		return profile;
	}
	
	public static boolean isVerbose() {
		return verbose;
	}
	
	public static boolean isTrace() {
		return trace;
	}
}
