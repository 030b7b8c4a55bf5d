/*
 * Loads message templates from Language.properties in the plugin data folder into the languages
 * map, then fills %name% placeholders from the vars map and converts colour codes when a message
 * is read. initialize must run first, since every other method uses the static maps and plugin it
 * sets; unload sets the maps to null again. Callers set variables with setUser, setTarget or
 * setVar, then send a message with reset set to true. Resetting returns the variables to their
 * defaults, so a value set for one message does not leak into the next.
 */
package me.dordevan.mcmmor;

import java.io.File;
import java.util.HashMap;

import me.dordevan.mcmmor.extras.PropertyException;

import me.dordevan.mcmmor.extras.PropertyFile;
import me.dordevan.mcmmor.extras.PropertyList;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class RLanguage {
	private final static String languageFile = "Language.properties";

	private static HashMap<String, String> languages;
	private static HashMap<String, String> vars;
	private static McMmoReward plugin;

	public static void initialize(McMmoReward instance) {
		plugin = instance;
		languages = new HashMap<String, String>();
		vars = new HashMap<String, String>();

		load();
	}

	/**
	 * Creates the data folder first so the property file has a directory to be read from and saved
	 * into.
	 */
	public static void load() {
		if (!plugin.getDataFolder().exists()) {
			plugin.getDataFolder().mkdirs();
		}

		try {
			File configFile = new File(plugin.getDataFolder(), languageFile);
			PropertyFile file = new PropertyFile(configFile);

			file.loadProperties();
			setup(file.getProperties());
			// Saving after setup writes back the comments and entries that setup put into the
			// property list.
			file.saveProperties();
			// Fills vars with the default placeholders, without which vars stays empty after
			// initialize.
			resetVariables();
			if (!RSettings.LowDetailMode)
				RLogger.info("Language loaded.");
		} catch (PropertyException pe) {
			RLogger.error(pe.getMessage());
		} catch (Exception ex) {
			RLogger.error("Could not load " + languageFile + " file.");
			ex.printStackTrace();
		}
	}

	/**
	 * After this, any call that touches languages or vars throws a NullPointerException until
	 * initialize runs again.
	 */
	public static void unload() {
		languages.clear();
		languages = null;
		vars.clear();
		vars = null;
	}

	/**
	 * Each addLanguage call stores the value that getString returns for the key, with the text
	 * given here as the default, so the map holds one entry per key below.
	 */
	public static void setup(PropertyList props) {
		String key = "";
		String value = "";
		String comment = "";

		props.comment("-- Languages --");
		props.newLine();
		key = "giveReward";
		value = "Congrats! You have receieved %rewards% for reaching %skill% level %level%!";
		comment = "The message displayed when rewards are given.";
		addLanguage(props, key, value, comment);
		key = "noInvRoom";
		value = "Congrats! You have receieved %rewards% for reaching %skill% level %level%! However you have no room in your inventory for this. Please make room.";
		comment = "The message displayed when a reward is given and the users inventory is full.";
		addLanguage(props, key, value, comment);
		key = "rewardError";
		value = "An error occured while trying to give you a reward. Please report this to staff.";
		addLanguage(props, key, value);

		props.newLine();
		key = "helpTitle";
		value = "[&greenBuddies&white] Command Help";
		comment = "The title shown for the help.";
		addLanguage(props, key, value, comment);
		key = "unknownCommand";
		value = "Unknown %plugin% command: %command%";
		comment = "The message displayed when an unknown command is entered.";
		addLanguage(props, key, value, comment);

		props.newLine();
		props.comment(" -- Standard Variables -- (Warning do not uncomment this area)");
		props.comment("%user% = The player who triggered the event or command.");
		props.comment("%target% = The player targeted by the event or command.");
		props.comment("%random% = A random player from a list of players.");
		props.comment("%amount% = The number of things(ie. Players) in a list.");
		props.comment("%plugin% = The name of this plugin.");
		props.comment("%version% = The version of this plugin.");
		props.newLine();
		props.newLine();
		props.comment(" -- Colors -- ");
		props.comment("&BLACK, &DARK_BLUE, &DARK_GREEN, &DARK_AQUA, &DARK_RED, &DARK_PURPLE, ");
		props.comment("&GOLD, &GRAY, &DARK_GRAY, &BLUE, &GREEN, &AQUA, &RED, &LIGHT_PURPLE, ");
		props.comment("&YELLOW, &WHITE, &MAGIC");
		props.newLine();
	}

	public static void addLanguage(PropertyList props, String key, String value) {
		languages.put(key, props.getString(key, value));
	}

	public static void addLanguage(PropertyList props, String key, String value, String comment) {
		languages.put(key, props.getString(key, value, comment));
	}

	public static String getLanguage(String key) {
		return getLanguage(key, false);
	}

	/**
	 * The stored text gets its variables substituted before colours are parsed; with reset true,
	 * the variables go back to their defaults once this message is built.
	 */
	public static String getLanguage(String key, boolean reset) {
		String message = languages.get(key);

		message = RTools.parseColors(insertVariables(message));
		if (reset)
			resetVariables();
		if (message == null)
			message = "";
		return message;
	}

	public static void broadcastLanguage(String key) {
		String lang = getLanguage(key, true);
		// An empty message sends nothing, so a key whose text is blank stays silent.
		if (!lang.equals("")) {
			for (Player player : plugin.getServer().getOnlinePlayers()) {
				player.sendMessage(lang);
			}
		}
	}

	/**
	 * Each online player gets the message through the anti-spammer with the same expire value.
	 */
	public static void broadcastAndBlockLanguage(String key, int expire) {
		String lang = getLanguage(key, true);
		if (!lang.equals("")) {
			for (Player player : plugin.getServer().getOnlinePlayers()) {
				plugin.getAntiSpammer().sendMessage(player, lang, expire);
			}
		}
	}

	public static void sendLanguage(Player player, String key) {
		String lang = getLanguage(key, true);
		if (!lang.equals("")) {
			player.sendMessage(lang);
		}
	}

	public static void sendAndBlockLanguage(Player player, String key, int expire) {
		String lang = getLanguage(key, true);
		if (!lang.equals("")) {
			plugin.getAntiSpammer().sendMessage(player, lang, expire);
		}
	}

	/**
	 * Each variable name is used as a regular expression in replaceAll: with %user% set to Steve,
	 * "Hi %user%" becomes "Hi Steve". %vars% becomes a list of all names, such as "{%user%,
	 * %target%}", in HashMap order.
	 */
	public static String insertVariables(String message) {
		String allVars = "{";
		for (String var : vars.keySet()) {
			message = message.replaceAll(var, vars.get(var));
			allVars += var + ", ";
		}

		if (!allVars.equals("{")) {
			// Cuts the trailing ", " left by the loop before closing the brace.
			allVars = allVars.substring(0, allVars.length() - 2) + "}";
			message = message.replaceAll("%vars%", allVars);
		}
		return message;
	}

	public static void setUser(String value) {
		setVar("user", value);
	}

	public static void setTarget(String value) {
		setVar("target", value);
	}

	public static void setVar(String name, String value) {
		// Names are lowercased, trimmed and wrapped in percent signs, so setVar(" User ", "Bob")
		// stores the key %user%.
		name = "%" + name.toLowerCase().trim() + "%";
		if (vars.containsKey(name))
			vars.remove(name);
		vars.put(name, value);
	}

	/**
	 * user and target start blank, so an unset placeholder disappears from the message; the plugin
	 * name and version are coloured green.
	 */
	public static void resetVariables() {
		vars.clear();
		vars.put("%user%", "");
		vars.put("%target%", "");
		vars.put("%plugin%", RTools.colorize(plugin.getName(), ChatColor.GREEN));
		vars.put("%version%", RTools.colorize(plugin.getDescription().getVersion(), ChatColor.GREEN));
	}
}
