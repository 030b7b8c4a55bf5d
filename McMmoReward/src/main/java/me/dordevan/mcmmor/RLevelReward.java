/*
 * Grants configured rewards when a player's mcMMO power or skill level reaches reward levels, and
 * tracks what each player has received or is still owed. tryReward reads the current level and
 * asks RRewards for every entry at or below it. It skips entries already received unless one is
 * pending, draws one reward for each remaining entry and passes it to giveReward. giveReward adds
 * items, permissions or money and writes rows to the playerRewards table. An item that finds no
 * free slot is stored as pending, both in the table and in pendingRewards, and is offered again on
 * the next tryReward. initialize must run before the other methods, because it creates both
 * collections.
 */
package me.dordevan.mcmmor;

import com.gmail.nossr50.api.ExperienceAPI;
import com.gmail.nossr50.datatypes.skills.SkillType;
import com.gmail.nossr50.mcMMO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dordevan.mcmmor.RRewards.Reward;
import me.dordevan.mcmmor.RRewards.RewardEntry;
import me.dordevan.mcmmor.extras.DataManager;
import me.dordevan.mcmmor.extras.DebugDetailLevel;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.material.MaterialData;

public class RLevelReward {
	private static mcMMO mcmmo;
	private static McMmoReward plugin;

	/**
	 * An item reward owed to a player whose inventory was full. The player is held by name, so
	 * rows loaded at startup match whenever that player is online.
	 */
	private static class PendingReward {
		public String player;
		public Reward reward;
		// Null means power level
		public SkillType skill;
		/**
		 * The reward level of the entry, not the player's level at the time; for a repeating entry
		 * it is the multiple, such as 10 for a level-5 repeat reached at 12.
		 */
		public int level;

		public PendingReward(String player, Reward reward, SkillType skill, int level) {
			this.player = player;
			this.reward = reward;
			this.skill = skill;
			this.level = level;
		}
	}

	/**
	 * Cache key for a reward found in the database as already given.
	 */
	private static class ReceivedReward {
		// Null means power level
		public SkillType skill;
		public int level;

		public ReceivedReward(SkillType skill, int level) {
			this.skill = skill;
			this.level = level;
		}
	}

	/**
	 * Shared by all players. giveReward adds an entry when an item does not fit and removes it
	 * once the item is placed.
	 */
	private static List<PendingReward> pendingRewards;
	/**
	 * Keyed by the Player object and holding only positive lookups. A reward not yet found is
	 * queried again on every check; removePlayer drops the list when the player leaves.
	 */
	private static Map<Player, List<ReceivedReward>> receivedRewards;

	public static void initialize(McMmoReward instance) {
		plugin = instance;

		pendingRewards = new ArrayList<PendingReward>();
		receivedRewards = new HashMap<Player, List<ReceivedReward>>();
		// On an SQLException the trace is printed and pendingRewards keeps whatever rows were read
		// before the failure.
		try {
			loadPendingRewards();
		} catch (SQLException se) {
			se.printStackTrace();
		}
	}

	public static boolean hasPendingReward(Player player, SkillType skill, int level) {
		return getPendingReward(player, skill, level) != null;
	}

	/**
	 * Matches by player name, by skill identity (null for power) and by level. The loop does not
	 * stop early, so if there are duplicates it returns the last match.
	 */
	private static PendingReward getPendingReward(Player player, SkillType skill, int level) {
		PendingReward ret = null;
		for (PendingReward pending : pendingRewards) {
			if (pending.player.equals(player.getName()) && pending.skill == skill && pending.level == level) {
				ret = pending;
			}
		}
		return ret;
	}

	/**
	 * Load all pending rewards into memory.
	 * 
	 * @throws SQLException
	 */
	private static void loadPendingRewards() throws SQLException {
		ResultSet rs = RDatabase.dbm.query("SELECT * FROM playerRewards WHERE pending = '1'");
		while (rs != null && rs.next()) {
			String name = rs.getString("name");
			int id = rs.getInt("itemid");
			byte data = (byte) rs.getInt("data");
			int amount = rs.getInt("amount");
			String skillName = rs.getString("skill");
			// Rows store "power" for the power level, which maps back to a null skill; other names
			// go through SkillType.valueOf, which throws IllegalArgumentException for a name it
			// does not know.
			SkillType skill = (skillName.equals("power")) ? null : SkillType.valueOf(skillName);
			int level = rs.getInt("level");
			Material mat = Material.getMaterial(id);

			Reward reward = new Reward();
			reward.item = new ItemStack(mat, amount);
			// A negative stored data value leaves the item's default data; 0 and above are
			// applied.
			if (data > -1) {
				reward.item.setData(new MaterialData(mat, data));
			}

			pendingRewards.add(new PendingReward(name, reward, skill, level));
		}
		if (rs != null)
			rs.close();
	}

	/**
	 * Check if the given player has already received the given reward.
	 * 
	 * @param player
	 *            The player.
	 * @param skill
	 *            The skill to check.
	 * @param skillLevel
	 *            The skill level.
	 * @return true if that reward has been earned already.
	 * @throws SQLException
	 */
	private static boolean receivedReward(Player player, SkillType skill, int skillLevel) throws SQLException {
		// Checks the in-memory cache first and only then queries for a row with pending '0', so a
		// reward still owed never counts as received here.
		boolean ret = false;
		ReceivedReward checkReward = new ReceivedReward(skill, skillLevel);

		List<ReceivedReward> received = receivedRewards.get(player);

		if (received != null) {
			for (ReceivedReward receivedReward : received) {
				if (receivedReward.skill == skill && receivedReward.level == skillLevel) {
					ret = true;
				}
			}
		}
		if (!ret) {
			ResultSet rs = RDatabase.dbm.query("SELECT * FROM playerRewards WHERE name = '" + player.getName() + "' AND skill = '"
					+ ((skill != null) ? skill.name() : "power") + "' AND level = '" + skillLevel + "' AND pending = '0'");
			// A hit is cached for this player so later checks skip the query; the list is created
			// on the first hit and put back in the map.
			while (rs.next()) {
				if (received == null)
					received = new ArrayList<ReceivedReward>();
				else
					receivedRewards.remove(player);

				received.add(checkReward);
				receivedRewards.put(player, received);
				ret = true;
			}
			rs.close();
		}
		return ret;
	}

	/**
	 * Returns true when at least one reward was given or left pending during this call.
	 */
	public static boolean tryReward(Player player, SkillType skill) {
		int rewards = 0;
		try {
			int skillLevel = getSkillLevel(player, skill);
			List<RewardEntry> rewardEntrys = RRewards.getRewardsUpTo(skill, skillLevel);
			StringBuilder recievedMessage = new StringBuilder();
			StringBuilder pendingMessage = new StringBuilder();
			for (RewardEntry entry : rewardEntrys) {
				// If there's a pending reward we always try and give it. That
				// overrides all other checks
				if (hasPendingReward(player, entry.skill, entry.level) || !receivedReward(player, entry.skill, entry.level)) {
					// One reward is drawn from the entry's list by a random index, so an entry
					// with several rewards gives only one of them.
					Reward reward = entry.rewards.get(RTools.randomInt(0, entry.rewards.size() - 1));
					if (giveReward(player, reward, entry.skill, entry.level)) {
						if (reward.item != null) {
							recievedMessage
									.append(RTools.capitalizeFront(reward.item.getType().name()) + " x " + reward.item.getAmount() + ", ");
						} else if (reward.permission != null) {
							recievedMessage.append(reward.permission + ", ");
						} else if (reward.money != 0 && REconomy.getEconomy() != null) {
							recievedMessage.append("\\" + REconomy.getEconomy().format(reward.money) + ", ");
						}
						rewards++;
					} else if (hasPendingReward(player, entry.skill, entry.level)) {
						if (reward.item != null) {
							pendingMessage.append(RTools.capitalizeFront(reward.item.getType().name()) + " x " + reward.item.getAmount() + ", ");
						} else if (reward.permission != null) {
							pendingMessage.append(reward.permission + ", ");
						} else if (reward.money != 0 && REconomy.getEconomy() != null) {
							pendingMessage.append("\\" + REconomy.getEconomy().format(reward.money) + ", ");
						}
						rewards++;
					}
				}
			}
			// Cuts the trailing ", " from the list, so "Stone x 64, " becomes "Stone x 64".
			if (recievedMessage.length() > 2) {
				recievedMessage.setLength(recievedMessage.length() - 2);
				RLanguage.setVar("skill", (skill != null ? skill.name() : "power"));
				// Shows the highest configured level at or below the current one; with entries at
				// 5 and 10 and a level of 12, this gives 10.
				RLanguage.setVar("level", "" + RRewards.getLastLevel(skill, skillLevel));
				RLanguage.setVar("rewards", recievedMessage.toString());
				RLanguage.setUser(player.getName());
				// globalMessage chooses between a broadcast to everyone and a message to this
				// player only.
				if (RSettings.globalMessage)
					RLanguage.broadcastLanguage("giveReward");
				else
					RLanguage.sendLanguage(player, "giveReward");
			}
			if (pendingMessage.length() > 0) {
				pendingMessage.setLength(pendingMessage.length() - 2);
				RLanguage.setVar("skill", (skill != null ? skill.name() : "power"));
				RLanguage.setVar("level", "" + RRewards.getLastLevel(skill, skillLevel));
				RLanguage.setVar("rewards", pendingMessage.toString());
				RLanguage.setUser(player.getName());
				// The owed-items message is sent through sendAndBlockLanguage with
				// RSettings.rewardReminderTime.
				RLanguage.sendAndBlockLanguage(player, "noInvRoom", RSettings.rewardReminderTime);
			}

		} catch (SQLException se) {
			se.printStackTrace();
		}
		return rewards > 0;
	}

	/**
	 * Gives the player the reward for a certain skill level.
	 * 
	 * @param player
	 *            The player to give the reward to.
	 * @param reward
	 *            The reward to give.
	 * @param skill
	 *            The skill to give for.
	 * @param skillLevel
	 *            The level to give for.
	 * @return return true if given, false if not [Ex. full inventory]
	 */
	private static boolean giveReward(Player player, Reward reward, SkillType skill, int skillLevel) {
		boolean received = false;
		DataManager dbm = RDatabase.dbm;
		if (reward.item != null) {
			// Give item reward
			PlayerInventory inv = player.getInventory();
			// firstEmpty is -1 when every slot is taken; otherwise the item goes into that first
			// free slot.
			if (inv.firstEmpty() >= 0) {
				received = true;
				inv.setItem(inv.firstEmpty(), reward.item);
				// Delivering a pending reward sets its existing row to pending '0' and drops the
				// in-memory entry; any other delivery inserts a new row.
				if (hasPendingReward(player, skill, skillLevel)) {
					pendingRewards.remove(getPendingReward(player, skill, skillLevel));
					dbm.insert("UPDATE playerRewards SET pending = '0' WHERE name = '" + player.getName() + "' AND skill = '"
							+ ((skill != null) ? skill.name() : "power") + "' AND level = '" + skillLevel + "'");
				} else {
					dbm.insert("INSERT INTO playerRewards (name, skill, level, itemid, data, amount, permission, money, pending) VALUES ('"
							+ player.getName() + "', '" + ((skill != null) ? skill.name() : "power") + "', '" + skillLevel + "', '"
							+ reward.item.getTypeId() + "', '" + reward.item.getData().getData() + "', '" + reward.item.getAmount() + "', '"
							+ reward.permission + "', '" + reward.money + "', '" + 0 + "')");
				}
				// The item's data value is added to the log line only when it is above 0.
				String logMessage = "Gave reward to " + player.getName() + " at " + ((skill != null) ? skill.name() : "power") + " level "
						+ skillLevel + ". (" + reward.item.getTypeId() + ((reward.item.getData().getData() > 0) ? ":" + reward.item.getData().getData() : "")
						+ " x " + reward.item.getAmount() + ")";
				if (RSettings.showRewards)
					RLogger.info(logMessage);
				else {
					RDebug.debug(DebugDetailLevel.IMPORTANT, logMessage);
				}
			} else {
				// No room in player inventory
				if (!hasPendingReward(player, skill, skillLevel)) {
					dbm.insert("INSERT INTO playerRewards (name, skill, level, itemid, data, amount, permission, money, pending) VALUES ('"
							+ player.getName() + "', '" + ((skill != null) ? skill.name() : "power") + "', '" + skillLevel + "', '"
							+ reward.item.getTypeId() + "', '" + reward.item.getData().getData() + "', '" + reward.item.getAmount() + "', '"
							+ reward.permission + "', '" + reward.money + "', '" + 1 + "')");
					pendingRewards.add(new PendingReward(player.getName(), reward, skill, skillLevel));
				}
			}
		} else if (reward.permission != null) {
			// Give permission reward
			RPermissions.permission.playerAdd(player, reward.permission);

			// Permission rows store -1 as the item id and 0 for data, amount and money.
			dbm.insert("INSERT INTO playerRewards (name, skill, level, itemid, data, amount, permission, money, pending) VALUES ('"
					+ player.getName() + "', '" + ((skill != null) ? skill.name() : "power") + "', '" + skillLevel + "', '" + -1 + "', '" + 0
					+ "', '" + 0 + "', '" + reward.permission + "', '" + 0 + "', '" + 0 + "')");
			received = true;
		} else if (reward.money != 0) {
			// received is set before the economy check. When no economy is present, no row is
			// written, so receivedReward will not find this reward and a later tryReward offers it
			// again.
			received = true;
			if (REconomy.getEconomy() != null) {
				// Give money reward
				REconomy.getEconomy().depositPlayer(player.getName(), reward.money);
				dbm.insert("INSERT INTO playerRewards (name, skill, level, itemid, data, amount, permission, money, pending) VALUES ('"
						+ player.getName() + "', '" + ((skill != null) ? skill.name() : "power") + "', '" + skillLevel + "', '" + -1 + "', '" + 0
						+ "', '" + 0 + "', '" + "" + "', '" + reward.money + "', '" + 0 + "')");
			} else {
				RLogger.error("Could not give " + player.getName()
						+ " money reward due to no economy plugin enabled. Will attempt again on server restart or when the player rejoins the game.");
			}
		}
		return received;
	}

	/**
	 * A null skill selects the power level; otherwise the level of the named skill is read through
	 * ExperienceAPI.
	 */
	private static int getSkillLevel(Player player, SkillType skill) {
		int level = -1;
		if (skill != null)
			level = ExperienceAPI.getLevel(player, skill.name());
		else
			level = ExperienceAPI.getPowerLevel(player);

		return level;
	}

	/**
	 * Dropping the cache means the next tryReward for this player queries the database again.
	 */
	public static void removePlayer(Player player) {
		// Pending rewards stay in memory; they are loaded for every player at start.
		receivedRewards.remove(player);
	}
}
