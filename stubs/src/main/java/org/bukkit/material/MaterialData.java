// Stand-in for Bukkit's MaterialData: the data byte of a material.
package org.bukkit.material;

import org.bukkit.Material;

public class MaterialData {
	private final byte data;

	public MaterialData(Material type, byte data) {
		// The material is ignored here; Bukkit's MaterialData keeps it for getItemType.
		this.data = data;
	}

	public byte getData() {
		return data;
	}
}
