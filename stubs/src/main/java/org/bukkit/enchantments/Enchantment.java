// Stand-in for Bukkit's Enchantment: a few, by legacy id, with their maximum level and
// the kinds of item they fit.
package org.bukkit.enchantments;

import java.util.Arrays;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class Enchantment {
	/**
	 * Only these six exist here, so getById returns null for the many other ids Bukkit knows.
	 */
	private static final List<Enchantment> all = Arrays.asList(new Enchantment(0, "PROTECTION_ENVIRONMENTAL", 4, "armor"),
			new Enchantment(16, "DAMAGE_ALL", 5, "sword"), new Enchantment(32, "DIG_SPEED", 5, "tool"),
			new Enchantment(33, "SILK_TOUCH", 1, "tool"), new Enchantment(34, "DURABILITY", 3, "armor", "sword", "tool", "bow"),
			new Enchantment(48, "ARROW_DAMAGE", 5, "bow"));

	private final int id;
	private final String name;
	private final int maxLevel;
	private final List<String> kinds;

	private Enchantment(int id, String name, int maxLevel, String... kinds) {
		this.id = id;
		this.name = name;
		this.maxLevel = maxLevel;
		this.kinds = Arrays.asList(kinds);
	}

	public static Enchantment getById(int id) {
		for (Enchantment enchantment : all) {
			if (enchantment.id == id)
				return enchantment;
		}
		return null;
	}

	public String getName() {
		return name;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	public boolean canEnchantItem(ItemStack item) {
		return kinds.contains(item.getType().getKind());
	}

	@Override
	public String toString() {
		return name;
	}
}
