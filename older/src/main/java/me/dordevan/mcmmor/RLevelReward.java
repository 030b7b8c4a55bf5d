/*
 * Gives mcMMO level rewards as items and records them in the playerRewards table. tryReward reads
 * the player's level for a skill, or the power level when skill is null, and goes through every
 * configured reward entry up to it; each entry not yet received sends one random item of that
 * entry to giveReward. giveReward puts the item in the first empty inventory slot and stores a
 * pending 0 row. With a full inventory it stores a pending 1 row and keeps a PendingReward in
 * memory, so a later call can deliver it. initialize must run after RDatabase.initialize, because
 * it loads pending rows through RDatabase.dbm.
 */
package me.dordevan.mcmmor;

import com.gmail.nossr50.api.ExperienceAPI;
import com.gmail.nossr50.datatypes.SkillType;
import com.gmail.nossr50.mcMMO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dordevan.mcmmor.extras.DataManager;
import me.dordevan.mcmmor.extras.DebugDetailLevel;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class RLevelReward {

	private static mcMMO mcmmo;
	private static McMmoReward plugin;
	/**
	 * In-memory copy of the pending 1 rows, matched by player name, skill (null for the power
	 * level) and level.
	 */
	private static List<PendingReward> pendingRewards;
	/**
	 * Filled by receivedReward and emptied per player by removePlayer.
	 */
	private static Map<Player, List<RecievedReward>> receivedRewards;

	/**
	 * The player is kept by name rather than as a Player, so the match still works after the
	 * player rejoins.
	 */
	private static class PendingReward {
		public String player;
		public ItemStack reward;
		public SkillType skill;
		public int level;

		public PendingReward(String player, ItemStack reward, SkillType skill, int level) {
			this.player = player;
			this.reward = reward;
			this.skill = skill;
			this.level = level;
		}
	}

	private static class RecievedReward {
		public SkillType skill;
		public int level;

		public RecievedReward(SkillType skill, int level) {
			this.skill = skill;
			this.level = level;
		}
	}

	/**
	 * The lists are created before loadPendingRewards fills them; an SQLException there is printed
	 * and setup goes on with whatever rows were read.
	 */
	public static void initialize(McMmoReward instance) {
		plugin = instance;
		PluginManager pm = plugin.getServer().getPluginManager();
		pendingRewards = new ArrayList<PendingReward>();
		receivedRewards = new HashMap<Player, List<RecievedReward>>();
		try {
			loadPendingRewards();
		} catch (SQLException se) {
			se.printStackTrace();
		}

		Plugin plug = pm.getPlugin("mcMMO");
		// mcMMO may not be loaded
		if (plug != null) {
			mcmmo = (mcMMO) plug;
			RLogger.info("mcMMO version " + mcmmo.getDescription().getVersion() + " has been hooked into.");
		} else {
			RLogger.error("mcMMO plugin not found.");

			pm.disablePlugin(plugin);
		}

	}

	// Doubles single quotes so a value can be placed inside a quoted SQL literal
	private static String escapeSql(String value) {
		// For example a'b becomes a''b, so the quote no longer ends the literal.
		return value.replace("'", "''");
	}

	private static boolean hasPendingReward(Player player, SkillType skill, int level) {
		return (getPendingReward(player, skill, level) != null);
	}

	/**
	 * Scans the whole list and returns the last match, or null when there is none;
	 * hasPendingReward is only this null check.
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

	private static void loadPendingRewards() throws SQLException {
		// A null ResultSet skips the loop and the close.
		ResultSet rs = RDatabase.dbm.query("SELECT * FROM playerRewards WHERE pending = '1'");
		while (rs != null && rs.next()) {
			String name = rs.getString("name");
			int id = rs.getInt("itemid");
			// The byte cast keeps the low 8 bits, so a stored 200 reads as -56 and takes the
			// branch without a data value.
			byte data = (byte) rs.getInt("data");
			int amount = rs.getInt("amount");
			String skillName = rs.getString("skill");
			// The text power maps back to null, the key used for the power level everywhere in
			// this class.
			SkillType skill = (!skillName.equals("power") ? SkillType.valueOf(skillName) : null);
			int level = rs.getInt("level");

			Material mat = Material.getMaterial(id);
			ItemStack reward = new ItemStack(mat, amount);
			if (data > -1) {
				reward = new ItemStack(mat, amount, (short) 0, data);
			}

			pendingRewards.add(new PendingReward(name, reward, skill, level));
		}
		if (rs != null) {
			rs.close();
		}
	}

	/**
	 * Looks at the in-memory list first. Otherwise it queries for a pending 0 row only when
	 * rewards are configured for exactly this skill and level, and each row found adds the entry
	 * and makes the result true. With no rewards configured at this level it returns false without
	 * a query.
	 */
	private static boolean receivedReward(Player player, SkillType skill, int skillLevel) throws SQLException {
		boolean ret = false;
		RecievedReward checkReward = new RecievedReward(skill, skillLevel);
		List<RecievedReward> received;
		received = receivedRewards.get(player);
		if (received != null && received.contains(checkReward)) {
			ret = true;
		} else {
			if (RRewards.getRewards(skill, skillLevel).size() > 0) {
				ResultSet rs = RDatabase.dbm.query("SELECT * FROM playerRewards WHERE name = '" + escapeSql(player.getName()) + "' AND skill = '" + (skill != null ? skill.name() : "power") + "' AND level = '" + skillLevel + "' AND pending = '0'");
				while (rs.next()) {
					if (received == null) {
						received = new ArrayList<RecievedReward>();
					} else {
						receivedRewards.remove(player);
					}
					received.add(checkReward);
					receivedRewards.put(player, received);
					ret = true;
				}
				rs.close();
			}
		}
		return ret;
	}

	/**
	 * Returns true only when at least one item went into the inventory; held-back rewards don't
	 * count. An entry is handled when it is already pending, so a freed slot can deliver it, or
	 * when no pending 0 row exists for it.
	 */
	public static boolean tryReward(Player player, SkillType skill) {
		int rewards = 0;
		try {
			int skillLevel = getSkillLevel(player, skill);
			List<RRewards.RewardEntry> rewardEntrys = RRewards.getRewardsUpTo(skill, skillLevel);
			StringBuilder recievedMessage = new StringBuilder();
			StringBuilder pendingMessage = new StringBuilder();
			for (RRewards.RewardEntry entry : rewardEntrys) {
				// If the check is false then we know
				// already had a reward for this level
				if (hasPendingReward(player, entry.skill, entry.level)
						|| !receivedReward(player, entry.skill, entry.level)) {
					// A fresh random item is drawn here, even for a pending entry, so the
					// ItemStack kept in PendingReward is not the one handed over.
					ItemStack reward = entry.rewards.get(RTools.randomInt(0, entry.rewards.size() - 1));

					if (giveReward(player, reward, entry.skill, entry.level)) {
						recievedMessage.append(RTools.capitalizeFront(reward.getType()
								.name())
								+ " x "
								+ reward.getAmount() + ", ");
						rewards++;
					} else if (hasPendingReward(player, entry.skill, entry.level)) {
						// A held-back reward is not counted, so the listener loops end when a
						// pass gives nothing.
						pendingMessage.append(RTools.capitalizeFront(reward
								.getType().name())
								+ " x " + reward.getAmount() + ", ");
					}
				}
			}
			// Cuts the trailing comma and space, so "A x 2, B x 5, " becomes "A x 2, B x 5".
			if (recievedMessage.length() > 0) {
				recievedMessage.setLength(
						recievedMessage.length() - 2);
				RLanguage
						.setVar("skill", (skill != null ? skill.name()
								: "power"));
				// The level shown comes from RRewards.getLastLevel for the scanned skill, not from
				// the levels of the single entries.
				RLanguage.setVar(
						"level",
						""
								+ RRewards.getLastLevel(
										skill, skillLevel));
				RLanguage.setVar("rewards",
						recievedMessage.toString());
				// Variables and user are set again before each send, because the pending message
				// below fills the same names with other values.
				RLanguage.setUser(player.getName());

				// With globalMessage on, everyone sees the message; otherwise only this player
				// does.
				if (RSettings.globalMessage) {
					RLanguage.broadcastLanguage("giveReward");
				} else {
					RLanguage.sendLanguage(player,"giveReward");
				}
			}
			if (pendingMessage.length() > 0) {
				pendingMessage
						.setLength(pendingMessage.length() - 2);
				RLanguage
						.setVar("skill", (skill != null ? skill.name()
								: "power"));
				RLanguage.setVar(
						"level",
						""
								+ RRewards.getLastLevel(
										skill, skillLevel));
				RLanguage.setVar("rewards",
						pendingMessage.toString());
				RLanguage.setUser(player.getName());
				// noInvRoom goes to this player only, through sendAndBlockLanguage with
				// RSettings.rewardReminderTime.
				RLanguage.sendAndBlockLanguage(player,"noInvRoom",RSettings.rewardReminderTime);
			}
		} catch (SQLException se) {
			// A database error ends the loop early: items already placed still count toward the
			// result, but neither message is sent.
			se.printStackTrace();
		}
		return rewards > 0;
	}

	/**
	 * Returns true only when the item was placed. A full inventory writes a pending row once per
	 * player, skill and level; later calls leave that row alone.
	 */
	private static boolean giveReward(Player player, ItemStack reward,
			SkillType skill, int skillLevel) {
		boolean received = false;
		PlayerInventory inv = player.getInventory();
		// Bukkit's firstEmpty returns -1 when no slot is free, which sends the reward down the
		// pending path.
		if (inv.firstEmpty() >= 0) {
			received = true;
			inv.setItem(inv.firstEmpty(), reward);
			DataManager dbm = RDatabase.dbm;

			// Remove as pending reward if applicable
			if (hasPendingReward(player, skill, skillLevel)) {
				// The entry leaves memory, and its row is switched to pending 0 so receivedReward
				// finds it from then on.
				pendingRewards.remove(getPendingReward(player, skill,
						skillLevel));
				// The row is matched by name, skill and level, not by id.
				dbm.insert("UPDATE playerRewards SET pending = '0' WHERE name = '"
						+ escapeSql(player.getName())
						+ "' AND skill = '"
						+ (skill != null ? skill.name() : "power")
						+ "' AND level = '" + skillLevel + "'");
			} else {
				/* Write to database */
				dbm.insert("INSERT INTO playerRewards (name, skill, level, itemid, data, amount, pending) "
						+ "VALUES ('"
						+ escapeSql(player.getName())
						+ "', '"
						+ (skill != null ? skill.name() : "power")
						+ "', '"
						+ skillLevel
						+ "', '"
						+ reward.getTypeId()
						+ "', '"
						+ reward.getData().getData()
						+ "', '"
						+ reward.getAmount()
						+ "', '0')");
			}
			// For example type id 5, data 0, amount 3 logs "(5 x 3)", while data 2 logs "(5:2 x
			// 3)".
			String logMessage = "Gave reward to "
					+ player.getName()
					+ " at "
					+ (skill != null ? skill.name() : "power")
					+ " level "
					+ skillLevel
					+ ". ("
					+ reward.getTypeId()
					+ (reward.getData().getData() > 0 ? ":"
							+ reward.getData().getData() : "")
					+ " x " + reward.getAmount() + ")";
			// With showRewards off, the line is sent only to the debug output at IMPORTANT level.
			if (RSettings.showRewards) {
				RLogger.info(logMessage);
			} else {
				RDebug.debug(DebugDetailLevel.IMPORTANT, logMessage);
			}

		} else {
			// If already pending there is no reason to prolong it
			if (!hasPendingReward(player, skill, skillLevel)) {
				// pending 1 marks the row for loadPendingRewards after a restart.
				DataManager dbm = RDatabase.dbm;
				/* Write to database */
				dbm.insert("INSERT INTO playerRewards (name, skill, level, itemid, data, amount, pending) "
						+ "VALUES ('"
						+ escapeSql(player.getName())
						+ "', '"
						+ (skill != null ? skill.name() : "power")
						+ "', '"
						+ skillLevel
						+ "', '"
						+ reward.getTypeId()
						+ "', '"
						+ reward.getData().getData()
						+ "', '"
						+ reward.getAmount()
						+ "', '1')");
				// Added to memory too, so hasPendingReward sees it without reloading the table.
				pendingRewards.add(new PendingReward(player.getName(), reward,
						skill, skillLevel));
			}
		}
		return received;
	}

	/**
	 * Both branches overwrite the -1 start, so the result is always what ExperienceAPI returns.
	 */
	private static int getSkillLevel(Player player, SkillType skill) {
		ExperienceAPI api = new ExperienceAPI();
		int level = -1;
		if (skill != null) {
			level = api.getLevel(player, skill);
		} else {
			level = api.getPowerLevel(player);
		}
		return level;
	}

	/**
	 * RPlayerListener calls this on quit and on kick.
	 */
	public static void removePlayer(Player player) {
		// Pending rewards stay in memory, as they stay pending in playerRewards.
		receivedRewards.remove(player);
	}

}
