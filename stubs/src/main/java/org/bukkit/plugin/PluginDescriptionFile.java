// Stand-in for Bukkit's PluginDescriptionFile: name, version and main class, read from the
// "key: value" lines of a plugin.yml.
package org.bukkit.plugin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PluginDescriptionFile {
	private final Map<String, String> values = new HashMap<String, String>();

	public PluginDescriptionFile(String name, String version, String main) {
		values.put("name", name);
		values.put("version", version);
		values.put("main", main);
	}

	public PluginDescriptionFile(InputStream yml) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(yml, StandardCharsets.UTF_8));
		// Lines are split at the first colon, and a missing key gives null, where Bukkit rejects
		// the file.
		for (String line; (line = reader.readLine()) != null;) {
			int colon = line.indexOf(':');
			if (colon > 0)
				values.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
		}
	}

	public String getName() {
		return values.get("name");
	}

	public String getVersion() {
		return values.get("version");
	}

	public String getMain() {
		return values.get("main");
	}
}
