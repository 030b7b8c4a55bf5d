/*
 * An immutable key and raw value pair, one key = 'value' line of a property file.
 */
package me.dordevan.mcmmor.extras;

public class PropertyEntry {
	private final String key;
	private final String value;

	public PropertyEntry(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
