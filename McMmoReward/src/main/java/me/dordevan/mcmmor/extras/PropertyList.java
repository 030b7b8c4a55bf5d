/*
 * Merges a loaded file with the layout the code asks for. getString and getList take the loaded
 * item or create one with the default, while comment and newLine add lines. find moves loaded
 * items into the layout in file order as they are reached. Items never asked for stay in loaded
 * and are written after the layout.
 */
package me.dordevan.mcmmor.extras;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A named list of entries and lists. What was loaded is held back; comment, newLine, getList
 * and getString lay the list out in the order they are called, and a loaded item is laid out
 * together with the loaded items before it, so the user's order stays.
 */
public class PropertyList {
	private final String key;
	// Comment lines ("# text", or "" for a new line), PropertyEntry and PropertyList
	private final List<Object> layout = new ArrayList<Object>();
	private final Map<String, Object> loaded = new LinkedHashMap<String, Object>();

	public PropertyList(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	void load(String name, Object item) {
		loaded.put(name, item);
	}

	public void comment(String comment) {
		layout.add("# " + comment);
	}

	public void newLine() {
		layout.add("");
	}

	public PropertyList getList(String name) {
		Object list = find(name);
		if (!(list instanceof PropertyList)) {
			list = new PropertyList(name);
			layout.add(list);
		}
		return (PropertyList) list;
	}

	public String getString(String key, String value) {
		Object entry = find(key);
		// A missing key gets a new entry holding the default, laid out where it is asked for.
		if (!(entry instanceof PropertyEntry)) {
			entry = new PropertyEntry(key, value);
			layout.add(entry);
		}
		return ((PropertyEntry) entry).getValue();
	}

	public String getString(String key, String value, String comment) {
		// The comment is laid out on every call; it never doubles in the file because loading
		// skips comment lines.
		comment(comment);
		return getString(key, value);
	}

	public List<PropertyEntry> getProperties() {
		List<PropertyEntry> entries = new ArrayList<PropertyEntry>();
		for (Object item : items()) {
			if (item instanceof PropertyEntry)
				entries.add((PropertyEntry) item);
		}
		return entries;
	}

	/**
	 * Everything laid out, then what was loaded and not yet laid out.
	 */
	List<Object> items() {
		List<Object> items = new ArrayList<Object>(layout);
		items.addAll(loaded.values());
		return items;
	}

	private Object find(String name) {
		for (Object item : layout) {
			if (name.equals(nameOf(item)))
				return item;
		}
		Iterator<Map.Entry<String, Object>> it = loaded.entrySet().iterator();
		// Moves loaded items from the front until the asked name has moved. With loaded holding
		// custom then b, a request for b lays custom out just before b.
		while (loaded.containsKey(name)) {
			Map.Entry<String, Object> next = it.next();
			it.remove();
			layout.add(next.getValue());
			if (next.getKey().equals(name))
				return next.getValue();
		}
		return null;
	}

	private static String nameOf(Object item) {
		if (item instanceof PropertyEntry)
			return ((PropertyEntry) item).getKey();
		return (item instanceof PropertyList) ? ((PropertyList) item).getKey() : null;
	}
}
