// Stand-in for Bukkit's PlayerInventory: 36 slots.
package org.bukkit.inventory;

/**
 * This is a concrete class with only 36 plain slots and no armor slots, unlike Bukkit, where
 * PlayerInventory is an interface.
 */
public class PlayerInventory {
	private final ItemStack[] slots = new ItemStack[36];

	public int firstEmpty() {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == null)
				return i;
		}
		return -1;
	}

	public ItemStack getItem(int slot) {
		return slots[slot];
	}

	public void setItem(int slot, ItemStack item) {
		slots[slot] = item;
	}

	public int getSize() {
		return slots.length;
	}
}
