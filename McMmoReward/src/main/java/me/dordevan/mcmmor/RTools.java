/*
 * Static helpers for number checks, comma lists, random numbers and chat colors, all sharing one
 * Random.
 */
package me.dordevan.mcmmor;

import java.util.Random;

import org.bukkit.ChatColor;

public class RTools {
	private static final Random random = new Random();

	public static boolean isInt(String text) {
		try {
			Integer.parseInt(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * The check includes the range: "127" passes, "128" does not.
	 */
	public static boolean isByte(String text) {
		try {
			Byte.parseByte(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static boolean isDouble(String text) {
		try {
			Double.parseDouble(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Splits a comma separated list into its trimmed parts.
	 */
	public static String[] processArray(String list) {
		// For "a, b,,c" this gives a, b, an empty part and c; split drops empty parts only at the
		// end.
		String[] parts = list.split(",");
		for (int i = 0; i < parts.length; i++)
			parts[i] = parts[i].trim();
		return parts;
	}

	/**
	 * @return a random number from min to max, both included.
	 */
	public static int randomInt(int min, int max) {
		// For min 3 and max 5, nextInt(3) yields 0 to 2, which gives 3 to 5. A max below min makes
		// the bound non-positive, and nextInt throws.
		return min + random.nextInt(max - min + 1);
	}

	public static String capitalizeFront(String text) {
		// MINING becomes Mining; the text needs at least one character.
		return text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
	}

	/**
	 * Replaces each &color (any case, ie. &green) with that chat color.
	 */
	public static String parseColors(String text) {
		for (ChatColor color : ChatColor.values())
			text = text.replaceAll("(?i)&" + color.name(), color.toString());
		return text;
	}

	public static String colorize(String text, ChatColor color) {
		return color + text + ChatColor.WHITE;
	}
}
