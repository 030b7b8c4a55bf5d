/*
 * Checks for plugin updates once at startup, keeping the plugin and AUCore in static fields so
 * that getCore can return the core later.
 */
package me.dordevan.mcmmor;

import com.couk.Adamki11s.AutoUpdater.AUCore;

import java.util.logging.Logger;

public class RUpdater {
	private static McMmoReward plugin;
	
	private static AUCore core;
	
	public static void initialize(McMmoReward instance) {
		 plugin = instance;
		 
		 // When updating is off or the history URL is empty, no core is built and getCore returns
		 // null.
		 if (RConstants.updaterEnabled && !RConstants.updateHistoryUrl.equals("")) {
			 core = new AUCore(RConstants.updateHistoryUrl, Logger.getLogger("Minecraft"), RLogger.getPrefix());
			 
			 if (core != null && !core.checkVersion(RConstants.currentVersion, RConstants.currentSubVersion, plugin.name)) {
				 core.forceDownload(RConstants.downloadUrl, plugin.name);
			 }
		 }
	 }
	
	public static AUCore getCore() {
		return core;
	}
}
