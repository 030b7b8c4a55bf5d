// Stand-in for Bukkit's static access to the running server.
package org.bukkit;

public class Bukkit {
	private static Server server;

	public static Server getServer() {
		return server;
	}

	public static void setServer(Server instance) {
		// Bukkit refuses to replace a server that is already set; this stub simply overwrites it.
		server = instance;
	}
}
