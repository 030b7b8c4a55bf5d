// Stand-in for Bukkit's Material: a dozen items with their legacy ids, and the kind of
// item an enchantment looks at.
package org.bukkit;

public enum Material {
	STONE(1, null), DIRT(3, null), WOOL(35, null), APPLE(260, null), BOW(261, "bow"), COAL(263, null), DIAMOND(264, null),
	IRON_INGOT(265, null), GOLD_INGOT(266, null), DIAMOND_SWORD(276, "sword"), DIAMOND_PICKAXE(278, "tool"), BREAD(297, null),
	DIAMOND_HELMET(310, "armor");

	private final int id;
	private final String kind;

	Material(int id, String kind) {
		this.id = id;
		this.kind = kind;
	}

	public int getId() {
		return id;
	}

	/**
	 * getKind is not part of Bukkit's Material; Enchantment.canEnchantItem compares it.
	 */
	public String getKind() {
		return kind;
	}

	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id)
				return material;
		}
		return null;
	}

	public static Material matchMaterial(String name) {
		String key = name.trim().toUpperCase().replace(' ', '_');
		for (Material material : values()) {
			if (material.name().equals(key) || String.valueOf(material.id).equals(key))
				return material;
		}
		return null;
	}
}
