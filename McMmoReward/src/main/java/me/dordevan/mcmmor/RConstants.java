/*
 * Holds mutable static switches shared across the plugin; RDebug reads debugAllowed before it
 * turns on debugging for everyone or adds a single player.
 */
package me.dordevan.mcmmor;

/**
 * Constants declarations for McMmoRewards.
 */
public class RConstants {
	public static boolean updaterEnabled = false;
	public static double currentVersion = 1;
	public static double currentSubVersion = 0;
	public static String updateHistoryUrl = "HTML URL";
	public static String downloadUrl = "JAR URL";
	public static boolean databaseEnabled = true;
	
	/**
	 * When false, both startDebugging overloads in RDebug leave debugging off.
	 */
	public static boolean debugAllowed = true;
	public static boolean lowDetailAllowed = true;
}
