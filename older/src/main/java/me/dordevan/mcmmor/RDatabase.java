/*
 * Sets up the plugin's SQL storage: initialize chooses MySQL or SQLite from RSettings.useMySQL,
 * wraps that choice in a DataManager shared through the static dbm field, and creates the
 * playerRewards table when it is absent. initialize must run before disable, getCore or any use of
 * dbm, which is null until then.
 */
package me.dordevan.mcmmor;

import com.alta189.sqlLibrary.SQL.SQLCore;

import me.dordevan.mcmmor.extras.DataManager;

public class RDatabase {
	private static McMmoReward plugin;
	public static DataManager dbm;

	// initialize DB
	public static void initialize(McMmoReward instance) {
		plugin = instance;
		SQLCore.SQLMode dataMode;

		if (RSettings.useMySQL) {
			dataMode = SQLCore.SQLMode.MySQL;
		} else {
			dataMode = SQLCore.SQLMode.SQLite;
		}

		dbm = new DataManager(plugin, dataMode);

		// continue to initialize DB
		String tableQuery = "CREATE TABLE playerRewards (";
		// MySQL gets an auto-increment id whose primary key is added at the end; SQLite declares
		// id as primary key inline.
		if (dataMode == SQLCore.SQLMode.MySQL) {
			tableQuery = tableQuery + "id INT AUTO_INCREMENT, ";
		} else {
			tableQuery = tableQuery + "id INT PRIMARY KEY, ";
		}
		// RLevelReward stores pending 1 for a reward held back by a full inventory and 0 for one
		// handed over.
		tableQuery = tableQuery + "name VARCHAR(30), skill VARCHAR(15), level INT(11), itemid INT(4), data INT(2), amount INT(2), pending INT(1)";
		if (dataMode == SQLCore.SQLMode.MySQL) {
			tableQuery = tableQuery + ", PRIMARY KEY (id)";
		}
		tableQuery = tableQuery + ")";

		// If table doesn't exist, then create it.
		if (!dbm.tableExists("playerRewards")) {
			if (dbm.createTable(tableQuery)) {
				RLogger.info("Table created. (playerRewards)");
			}
		}
	}

	public static void disable() {
		dbm.getDbCore().close();
	}

	public static SQLCore getCore() {
		return dbm.getDbCore();
	}
}
