// Stand-in for AutoUpdater's AUCore: reads the newest version ("major.minor") named at a url
// and downloads a plugin jar into plugins/.
package com.couk.Adamki11s.AutoUpdater;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

public class AUCore {
	private final String url;
	private final Logger log;
	private final String prefix;

	public AUCore(String url, Logger log, String prefix) {
		this.url = url;
		this.log = log;
		this.prefix = prefix;
	}

	public boolean checkVersion(double version, double subVersion, String pluginName) {
		try (InputStream in = new URL(url).openStream()) {
			String[] newest = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim().split("\\.");
			double major = Double.parseDouble(newest[0]);
			double minor = newest.length > 1 ? Double.parseDouble(newest[1]) : 0;
			boolean current = major < version || (major == version && minor <= subVersion);
			if (!current)
				log.info(prefix + " " + pluginName + " " + major + "." + minor + " is out.");
			return current;
		} catch (IOException | NumberFormatException e) {
			log.warning(prefix + " Could not check the version: " + e.getMessage());
			return true;
		}
	}

	public void forceDownload(String url, String pluginName) {
		try (InputStream in = new URL(url).openStream()) {
			Files.copy(in, Paths.get("plugins", pluginName + ".jar"), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			log.warning(prefix + " Could not download " + pluginName + ": " + e.getMessage());
		}
	}
}
