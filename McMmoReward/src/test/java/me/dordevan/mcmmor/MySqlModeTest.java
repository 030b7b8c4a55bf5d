/*
 * Runs one reward through MySQL mode against a MariaDB database and reads the stored row back with
 * plain JDBC.
 */
package me.dordevan.mcmmor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

/**
 * Needs the MariaDB server, database, user and password "mcmmoreward" on localhost that .ci/run sets up.
 */
class MySqlModeTest extends PluginTest {
	@Test
	void rewardsAreKeptInMariaDB() throws Exception {
		write("Settings.properties", "useMySQL = 'true'\nmySQLDatabase = 'mcmmoreward'\nmySQLUser = 'mcmmoreward'\n"
				+ "mySQLPassword = 'mcmmoreward'\n");
		// The list entry has no tab; the loader trims indentation.
		start("mining {\n5 = 'i=diamond x 2'\n}\n");
		// A fresh name per run keeps rows left by earlier runs in the same database from being
		// read.
		String name = "Miner" + System.nanoTime() % 1000000;
		join(name);
		host.command("level " + name + " MINING 5");
		// Host and port match the settings defaults, localhost and 3306.
		try (Connection db = DriverManager.getConnection("jdbc:mariadb://localhost:3306/mcmmoreward", "mcmmoreward", "mcmmoreward");
				PreparedStatement select = db.prepareStatement("SELECT skill, level, itemid, amount, pending FROM playerRewards WHERE name = ?")) {
			select.setString(1, name);
			ResultSet rs = select.executeQuery();
			rs.next();
			assertEquals("MINING 5 264 2 0", rs.getString(1) + " " + rs.getInt(2) + " " + rs.getInt(3) + " " + rs.getInt(4) + " " + rs.getInt(5));
		}
	}
}
