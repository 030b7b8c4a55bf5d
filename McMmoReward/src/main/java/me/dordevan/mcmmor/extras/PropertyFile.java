/*
 * Reads a property file into a tree of PropertyList and PropertyEntry, keeping open lists on a
 * stack while parsing. It writes the tree back by walking each list's items, with one tab more per
 * nesting level. Any line that fits no form stops the load and reports its line number.
 */
package me.dordevan.mcmmor.extras;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A properties file of "# comment" lines, blank lines, "key = 'value'" entries and named lists
 * ("name {" ... "}") of tab-indented entries. Comments are not loaded; the code that reads the
 * file lays them out again.
 */
public class PropertyFile {
	/**
	 * The key is a run of characters other than whitespace, = and quote. The value is everything
	 * between the first quote and the last, so "note = 'it's'" loads as it's.
	 */
	private static final Pattern ENTRY = Pattern.compile("([^\\s=']+)\\s*=\\s*'(.*)'");
	private final File file;
	private PropertyList properties = new PropertyList("");

	public PropertyFile(File file) {
		this.file = file;
	}

	public PropertyList getProperties() {
		return properties;
	}

	/**
	 * Loads the file; a missing file loads empty.
	 */
	public void loadProperties() throws PropertyException, IOException {
		properties = new PropertyList("");
		if (!file.exists())
			return;
		Deque<PropertyList> lists = new ArrayDeque<PropertyList>();
		lists.push(properties);
		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i).trim();
			Matcher entry = ENTRY.matcher(line);
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			} else if (line.matches("\\S+\\s*\\{")) {
				PropertyList list = new PropertyList(line.substring(0, line.length() - 1).trim());
				// The list is registered in its parent before being pushed, so the entries read
				// next fill the same object the parent holds.
				lists.peek().load(list.getKey(), list);
				lists.push(list);
			} else if (line.equals("}") && lists.size() > 1) {
				lists.pop();
			} else if (entry.matches()) {
				// A repeated key replaces the earlier value but keeps the earlier position in
				// loaded.
				lists.peek().load(entry.group(1), new PropertyEntry(entry.group(1), entry.group(2)));
			} else {
				throw new PropertyException("Could not read " + file.getName() + " line " + (i + 1) + ": " + line);
			}
		}
		if (lists.size() > 1)
			throw new PropertyException("Could not read " + file.getName() + ": list " + lists.peek().getKey() + " is not closed.");
	}

	public void saveProperties() throws IOException {
		StringBuilder text = new StringBuilder();
		write(text, properties, "");
		Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
	}

	private void write(StringBuilder text, PropertyList list, String indent) {
		for (Object item : list.items()) {
			if (item instanceof PropertyEntry) {
				PropertyEntry entry = (PropertyEntry) item;
				text.append(indent + entry.getKey() + " = '" + entry.getValue() + "'\n");
			} else if (item instanceof PropertyList) {
				text.append(indent + ((PropertyList) item).getKey() + " {\n");
				write(text, (PropertyList) item, indent + "\t");
				text.append(indent + "}\n");
			} else {
				// The "" marker becomes a bare blank line with no indent.
				text.append(item.equals("") ? "\n" : indent + item + "\n");
			}
		}
	}
}
