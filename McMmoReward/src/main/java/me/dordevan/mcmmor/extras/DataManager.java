/*
 * Wraps one SQLCore connection, opened at construction. Every SQLException becomes a logged error
 * plus a false or null result, so callers check return values instead of catching.
 */
package me.dordevan.mcmmor.extras;

import com.alta189.sqlLibrary.SQL.SQLCore;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;

import me.dordevan.mcmmor.McMmoReward;
import me.dordevan.mcmmor.RLogger;
import me.dordevan.mcmmor.RSettings;

/**
 * Runs the plugin's SQL, in SQLite (a file in the data folder) or MySQL (the RSettings values).
 */
public class DataManager {
	private SQLCore dbCore;

	public DataManager(McMmoReward plugin, SQLCore.SQLMode mode) {
		String url = (mode == SQLCore.SQLMode.MySQL) ? "jdbc:mariadb://" + RSettings.mySQLHost + ":" + RSettings.mySQLPort + "/"
				+ RSettings.mySQLDatabase : "jdbc:sqlite:" + new File(plugin.getDataFolder(), "McMmoReward.db").getPath();
		try {
			dbCore = new SQLCore(url, RSettings.mySQLUser, RSettings.mySQLPassword);
		} catch (SQLException se) {
			RLogger.error("Could not connect to the " + mode + " database: " + se.getMessage());
		}
	}

	public SQLCore getDbCore() {
		return dbCore;
	}

	public boolean tableExists(String name) {
		try {
			return dbCore.checkTable(name);
		} catch (SQLException se) {
			RLogger.error("Could not check table " + name + ": " + se.getMessage());
			return false;
		}
	}

	public boolean createTable(String sql) {
		// Table creation runs as an ordinary update statement.
		return insert(sql);
	}

	/**
	 * @return the rows, or null after a logged error.
	 */
	public ResultSet query(String sql) {
		try {
			return dbCore.query(sql);
		} catch (SQLException se) {
			RLogger.error("Query failed: " + se.getMessage() + " (" + sql + ")");
			return null;
		}
	}

	/**
	 * Runs any statement that changes the database.
	 */
	public boolean insert(String sql) {
		try {
			dbCore.update(sql);
			return true;
		} catch (SQLException se) {
			RLogger.error("Update failed: " + se.getMessage() + " (" + sql + ")");
			return false;
		}
	}
}
