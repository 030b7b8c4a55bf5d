// Stand-in for Vault's Economy: keeps each player's balance.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Economy {
	private final Map<String, Double> balances = new HashMap<String, Double>();

	public void depositPlayer(String player, double amount) {
		// Vault's depositPlayer returns an EconomyResponse; this stub returns nothing.
		balances.merge(player, amount, Double::sum);
	}

	public double getBalance(String player) {
		return balances.getOrDefault(player, 0d);
	}

	public String format(double amount) {
		return String.format(Locale.ROOT, "$%.2f", amount);
	}
}
