/*
 * Base for the plugin tests. Each test gets its own temporary plugins folder and a handler that
 * copies every Minecraft log record into log as level and message. It also has helpers to write
 * and read the plugin's files, start the host, join players and list reward rows.
 */
package me.dordevan.mcmmor;

import host.ExampleHost;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs McMmoReward on the example host in a temporary plugins folder and keeps what it logs.
 */
abstract class PluginTest {
	@TempDir
	File plugins;
	ExampleHost host;
	final List<String> log = new ArrayList<String>();
	private final Handler handler = new Handler() {
		public void publish(LogRecord record) {
			// This gives lines like "INFO [McMmoReward] ...", which is the form the tests match.
			log.add(record.getLevel() + " " + record.getMessage());
		}

		public void flush() {
		}

		public void close() {
		}
	};

	@BeforeEach
	void listen() {
		Logger.getLogger("Minecraft").addHandler(handler);
	}

	@AfterEach
	void stop() {
		// Stops a host that is still running, so onDisable runs at the end of every test.
		if (host != null)
			host.command("stop");
		Logger.getLogger("Minecraft").removeHandler(handler);
	}

	/**
	 * Writes Reward.properties (when given) and starts the host with the named plugins.
	 */
	ExampleHost start(String rewards, String... pluginNames) throws Exception {
		if (rewards != null)
			write("Reward.properties", rewards);
		// Without names, mcMMO, Vault and McMmoReward are started; tests pass a shorter list to
		// leave a plugin out.
		return host = new ExampleHost(plugins, pluginNames.length > 0 ? pluginNames : new String[] { "mcMMO", "Vault", "McMmoReward" });
	}

	void write(String name, String text) throws IOException {
		// The data folder may not exist before the first start.
		new File(plugins, "McMmoReward").mkdirs();
		Files.writeString(new File(plugins, "McMmoReward/" + name).toPath(), text);
	}

	String read(String name) throws IOException {
		return Files.readString(new File(plugins, "McMmoReward/" + name).toPath());
	}

	Player join(String name) {
		host.command("join " + name);
		return host.server.getPlayer(name);
	}

	/**
	 * @return the playerRewards rows, each as "name skill level itemid amount pending".
	 */
	List<String> rows() throws SQLException {
		List<String> rows = new ArrayList<String>();
		// Reads through the plugin's own data manager, so the plugin must be enabled with its
		// database.
		ResultSet rs = RDatabase.dbm.query("SELECT * FROM playerRewards");
		while (rs.next())
			rows.add(rs.getString("name") + " " + rs.getString("skill") + " " + rs.getInt("level") + " " + rs.getInt("itemid") + " "
					+ rs.getInt("amount") + " " + rs.getInt("pending"));
		return rows;
	}
}
