/*
 * Picks MySQL or SQLite from RSettings.useMySQL, builds a DataManager for that mode, and creates
 * the playerRewards table when it is missing. initialize must run before disable or getCore,
 * because both read the shared dbm it sets.
 */
package me.dordevan.mcmmor;

import com.alta189.sqlLibrary.SQL.SQLCore;

import me.dordevan.mcmmor.extras.DataManager;

public class RDatabase {
	private static McMmoReward plugin;
	public static DataManager dbm;

	public static void initialize(McMmoReward instance) {
		plugin = instance;
		SQLCore.SQLMode dataMode = (RSettings.useMySQL) ? SQLCore.SQLMode.MySQL
				: SQLCore.SQLMode.SQLite;
		dbm = new DataManager(plugin, dataMode);

		String tableQuery = "CREATE TABLE playerRewards (";
		// MySQL declares the primary key in a trailing clause after the columns, while SQLite
		// marks id as the key inline.
		if (dataMode == SQLCore.SQLMode.MySQL)
			tableQuery += "id INT AUTO_INCREMENT, ";
		else
			tableQuery += "id INT PRIMARY KEY, ";

		tableQuery += "name VARCHAR(30), skill VARCHAR(15), level INT(11), itemid INT(4), data INT(2), amount INT(2), permission VARCHAR(30), money REAL, pending INT(1)";

		if (dataMode == SQLCore.SQLMode.MySQL)
			tableQuery += ", PRIMARY KEY (id)";
		tableQuery += ")";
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
