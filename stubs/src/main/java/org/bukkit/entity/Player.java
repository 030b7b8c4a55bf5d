// Stand-in for Bukkit's Player: a name, the messages it receives (printed as "[NAME] text")
// and an inventory.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.PlayerInventory;

public class Player {
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	private final List<String> messages = new ArrayList<String>();

	public Player(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public void sendMessage(String message) {
		// Bukkit sends this to the client; here it is recorded and printed.
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}

	public List<String> getMessages() {
		return messages;
	}
}
