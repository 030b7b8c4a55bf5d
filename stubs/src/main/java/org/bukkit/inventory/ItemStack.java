// Stand-in for Bukkit's ItemStack: material, amount, data and enchantments.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.material.MaterialData;

public class ItemStack {
	private final Material type;
	private final int amount;
	private MaterialData data;
	private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<Enchantment, Integer>();

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
		this.data = new MaterialData(type, (byte) 0);
	}

	public Material getType() {
		return type;
	}

	public int getTypeId() {
		return type.getId();
	}

	public int getAmount() {
		return amount;
	}

	public MaterialData getData() {
		return data;
	}

	public void setData(MaterialData data) {
		this.data = data;
	}

	public boolean containsEnchantment(Enchantment enchantment) {
		return enchantments.containsKey(enchantment);
	}

	public void addEnchantment(Enchantment enchantment, int level) {
		if (level < 1 || level > enchantment.getMaxLevel() || !enchantment.canEnchantItem(this))
			throw new IllegalArgumentException(enchantment.getName() + " " + level + " does not fit " + type);
		enchantments.put(enchantment, level);
	}

	/**
	 * Bukkit returns an unmodifiable copy; this stub hands out the live map.
	 */
	public Map<Enchantment, Integer> getEnchantments() {
		return enchantments;
	}

	@Override
	public String toString() {
		return type + (data.getData() > 0 ? ":" + data.getData() : "") + " x " + amount
				+ (enchantments.isEmpty() ? "" : " " + enchantments);
	}
}
