/*
 * Loads Settings.properties into static fields. load makes the data folder and reads the file,
 * then setup fetches each key with its default and comment in a fixed order. Finally the file is
 * written back, so missing keys and all comments appear in that order. A read error skips both
 * setup and the save, which leaves the file untouched and the fields as they were.
 */
package me.dordevan.mcmmor;

import java.io.File;

import me.dordevan.mcmmor.extras.DebugDetailLevel;
import me.dordevan.mcmmor.extras.PropertyException;
import me.dordevan.mcmmor.extras.PropertyFile;
import me.dordevan.mcmmor.extras.PropertyList;

public class RSettings {
	private final static String settingsFile = "Settings.properties";

	public static boolean useMySQL;
	public static String mySQLHost;
	public static int mySQLPort;
	public static String mySQLDatabase;
	public static String mySQLUser;
	public static String mySQLPassword;
	public static boolean initialDebug;
	public static DebugDetailLevel debugLevel;
	public static boolean LowDetailMode;
	public static boolean showRewards;
	public static boolean globalMessage;
	public static int rewardReminderTime;

	private static McMmoReward plugin;

	public static void initialize(McMmoReward instance) {
		plugin = instance;

		load();
	}

	public static void load() {
		if (!plugin.getDataFolder().exists())
			plugin.getDataFolder().mkdirs();

		try {
			File configFile = new File(plugin.getDataFolder(), settingsFile);
			PropertyFile file = new PropertyFile(configFile);

			file.loadProperties();
			setup(file.getProperties());
			file.saveProperties();
		} catch (PropertyException pe) {
			RLogger.error(pe.getMessage());
		} catch (Exception ex) {
			RLogger.error("Could not load " + settingsFile + " file.");
			ex.printStackTrace();
		}
	}

	public static void setup(PropertyList props) {
		props.comment("-- Settings --");
		props.newLine();
		useMySQL = getBoolean(props, "useMySQL", false, "Keep the rewards in MySQL/MariaDB instead of SQLite.");
		mySQLHost = props.getString("mySQLHost", "localhost");
		mySQLPort = Integer.parseInt(props.getString("mySQLPort", "3306"));
		mySQLDatabase = props.getString("mySQLDatabase", "minecraft");
		mySQLUser = props.getString("mySQLUser", "root");
		mySQLPassword = props.getString("mySQLPassword", "");

		props.newLine();
		showRewards = getBoolean(props, "showRewards", true, "Log every reward given.");
		globalMessage = getBoolean(props, "globalMessage", false, "Tell every player online about a reward.");
		rewardReminderTime = Integer.parseInt(props.getString("rewardReminderTime", "60000",
				"Milliseconds before a player with a full inventory is reminded again of a reward."));

		props.newLine();
		initialDebug = getBoolean(props, "initialDebug", false, "Start in debug mode.");
		// Uppercased first, so 'important' becomes IMPORTANT.
		debugLevel = DebugDetailLevel.valueOf(props.getString("debugLevel", "NORMAL",
				"The least important debug messages shown: EVERYTHING, NORMAL or IMPORTANT.").toUpperCase());
		// The && skips the lookup when RConstants.lowDetailAllowed is false, so the LowDetailMode
		// key and its comment are never written.
		LowDetailMode = RConstants.lowDetailAllowed
				&& getBoolean(props, "LowDetailMode", false, "Log less at start.");
	}

	private static boolean getBoolean(PropertyList props, String key, boolean value, String comment) {
		// parseBoolean is true only for "true" in any case; any other text reads as false.
		return Boolean.parseBoolean(props.getString(key, String.valueOf(value), comment));
	}
}
