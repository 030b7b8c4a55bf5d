/*
 * Reads item rewards for the power level and for each mcMMO skill from a properties file in the
 * plugin's data folder, parses each value into item stacks, and keeps them in one shared static
 * list. The lookup methods at the end filter that list by skill and level. initialize must run
 * before anything else, since it sets the plugin and creates the list that load and the lookups
 * use. A null skill in an entry stands for the power level. Keys or values that fail to parse are
 * logged and skipped, and loading goes on.
 */
package me.dordevan.mcmmor;

import com.gmail.nossr50.datatypes.SkillType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.dordevan.mcmmor.extras.DebugDetailLevel;
import me.dordevan.mcmmor.extras.PropertyEntry;
import me.dordevan.mcmmor.extras.PropertyFile;
import me.dordevan.mcmmor.extras.PropertyList;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;

public class RRewards {
	private static final String rewardsFile = "Reward.properties";
	private static McMmoReward plugin;
	
	/**
	 * Power entries come first, then each skill in SkillType.values() order. load only appends to
	 * this list, so only initialize resets it.
	 */
	public static List<RewardEntry> rewardEntries;
	
	/**
	 * The items in rewards are alternatives for one level, not a bundle to give all at once.
	 */
	public static class RewardEntry {
		public SkillType skill;
		public int level;
		public List<ItemStack> rewards;
		
		/**
		 * Builds text such as "stone x 64, diamond_sword". The data byte is shown only when above
		 * 0, and the amount only when above 1.
		 */
		@Override
		public String toString() {
			String ret = "";
			
			for (ItemStack r : this.rewards) {
				ret += r.getType().name().toLowerCase();

				byte data = r.getData().getData();
				
				ret += (data > 0 ? ":" + data : "");
				
				ret += (r.getAmount() > 1 ? " x " + r.getAmount() : "");
				ret += ", ";
			}
			
			// With no items the result is empty; otherwise the trailing ", " is cut.
			return (ret != "" ? ret.substring(0, ret.length() - 2) : "");
		}
	}
	
	public static void initialize(McMmoReward instance) {
		plugin = instance;
		
		rewardEntries = new ArrayList<RewardEntry>();
		
		load();
	}
	
	/**
	 * setup runs only when loadProperties succeeds, and the file is saved after setup has added
	 * its comment lines.
	 */
	public static void load() {
		if (!plugin.getDataFolder().exists()) {
			plugin.getDataFolder().mkdirs();
		}
		
		File configFile = new File(plugin.getDataFolder(), rewardsFile);
		
		PropertyFile file = new PropertyFile(configFile);
		
		if (file.loadProperties()) {
			setup(file.getProperties());

			file.saveProperties();	
			
			if (!RSettings.LowDetailMode) {
				RLogger.info("Rewards loaded.");
			}
		}
	}

	/**
	 * The help comments are written before the lists are read, so they come first when the file is
	 * saved.
	 */
	private static void setup(PropertyList props) {
		props.comment("-- Rewards --");
		props.comment("[skillLevel] = '[id/itemName](:data)(<[enchantId]:[level])x[amount]'");
		props.newLine();
		props.comment("Example with enchantments. 2 Diamond swords & sharpness 4 & efficiency 3 OR 64 smooth stone");
		props.comment("\t 100 = '276 < 16:4 + 32:3 x 2, 1 x 64'");
		props.newLine();
		
		PropertyList powerList = props.getList("power");
		PropertyEntry[] powerProps = powerList.getProperties().toArray(new PropertyEntry[powerList.getProperties().size()]);
		
		RewardEntry reward;
		
		RDebug.debug(DebugDetailLevel.EVERYTHING, "Power Rewards");
		
		for (int i = 0; i < powerProps.length; i++) {
			PropertyEntry entry = powerProps[i];

			reward = new RewardEntry();
			
			// An entry is skipped when its key is not an integer, or when getRewards returns null
			// because one of its items failed to parse.
			if (RTools.isInt(entry.getKey()) == true) {
				reward.skill = null;
				reward.level = Integer.parseInt(entry.getKey());
				reward.rewards = getRewards(powerList.getString(entry.getKey(), ""));
				
				if (reward.rewards != null) {
					rewardEntries.add(reward);
					
					RDebug.debug(DebugDetailLevel.EVERYTHING, entry.getKey() + " = " + reward);
				} else {
					RLogger.warning("Error in rewards " + powerList.getKey() + " list. " + entry.getValue() + " is not an item. Skipped.");
				}
			} else {
				RLogger.warning("Error in rewards " + powerList.getKey() + " list. " + entry.getKey() + " is not an integer. Skipped.");
			}
		}
		
		
		for (SkillType skill : SkillType.values()) {
			if (skill != SkillType.ALL) {
				// Each skill list is named by its lowercase constant name. ALL has no list,
				// because the power list above already covers it.
				PropertyList skillList = props.getList(skill != null ? skill.name().toLowerCase() : "power");
				
				List<PropertyEntry> skillProps = skillList.getProperties();
				
				for (int i = 0; i < skillProps.size(); i++) {
					PropertyEntry entry = skillProps.get(i);
					
					reward = new RewardEntry();
					
					if (RTools.isInt(entry.getKey()) == true) {
						reward.skill = skill;
						reward.level = Integer.parseInt(entry.getKey());
						reward.rewards = getRewards(skillList.getString(entry.getKey(), ""));
						
						if (reward.rewards != null) {
							rewardEntries.add(reward);
							
							RDebug.debug(DebugDetailLevel.EVERYTHING, entry.getKey() + " = " + reward);
						} else {
							RLogger.warning("Error in rewards " + skillList.getKey() + " list. " + entry.getValue() + " is not an item. Skipped.");
						}
					} else {
						RLogger.warning("Error in rewards " + skillList.getKey() + " list. " + entry.getKey() + " is not an integer. Skipped.");
					}
				}
			}
		}
		
		props.newLine();
		props.newLine();
		props.comment("Enchantment IDs:");
		props.comment("ID - MaxLevel - Name");
		props.comment("0 - 4 - Protection");
		props.comment("1 - 4 - Fire protection");
		props.comment("2 - 4 - Feather falling");
		props.comment("3 - 4 - Blast protection");
		props.comment("4 - 4 - Projectile protection");
		props.comment("5 - 3 - Respiration");
		props.comment("6 - 1 - Aqua affinity");
		props.comment("16 - 5 - Sharpness");
		props.comment("17 - 5 - Smite");
		props.comment("18 - 5 - Bane of arthropods");
		props.comment("19 - 2 - Knockback");
		props.comment("20 - 2 - Fire aspect");
		props.comment("21 - 3 - Looting");
		props.comment("32 - 5 - Efficiency");
		props.comment("33 - 1 - Silk touch");
		props.comment("34 - 3 - Unbreaking");
		props.comment("35 - 3 - Fortune");
	}
	
	/**
	 * Each text from processArray must parse into an item; one bad item makes the whole result
	 * null. Tracing "276 < 16:4 + 32:3 x 2" gives amount 2, id text "276" and enchant text "16:4 +
	 * 32:3".
	 */
	private static List<ItemStack> getRewards(String raw) {
		List<ItemStack> rewards = new ArrayList<ItemStack>();
		
		String[] rewardEntrys = RTools.processArray(raw);
		
		ItemStack reward;
		
		for (String r : rewardEntrys) {
			reward = null;
			
			int amount = -1;
			
			String item = "";
			
			// Text after the last x is the amount when it is a whole number. Otherwise the whole
			// text is the item and the amount is 1.
			int lastX = r.lastIndexOf("x");
			// When there is no x, lastX is -1 and this takes the whole text. A name that contains
			// x but has no amount stays whole, since the text after its last x is not a number.
			String right = r.substring(lastX + 1).trim();
			
			if (lastX > -1 && RTools.isInt(right)) {
				item = r.substring(0, lastX).trim();
				amount = Integer.parseInt(right);
			} else {
				item = r.trim();
				amount = 1;
			}
			
			Material mat = null;
			byte data = -1;
			
			String strIdName = item;
			
			String strEnchant = "";
			
			// Only the text between the first and second "<" is read as enchantments.
			if (item.contains("<")) {
				strEnchant = item.split("<")[1].trim();
				strIdName = item.split("<")[0].trim();
			}
			
			// Data that is not a valid byte, or is negative, leaves data at -1, so the stack is
			// built without a data byte.
			if (strIdName.contains(":")) {
				String strData = strIdName.split(":")[1].trim();

				strIdName = strIdName.split(":")[0].trim();
				
				if (RTools.isByte(strData)) {
					data = Byte.parseByte(strData);
				}
			}
			
			if (strIdName.equals("") == false) {
				// A numeric id is looked up by number, and anything else by material name.
				if (RTools.isInt(strIdName)) {
					mat = Material.getMaterial(Integer.parseInt(strIdName));
				} else if (strIdName.trim().equals("") == false) {
					mat = Material.matchMaterial(strIdName);
				}
				
				if (mat != null) {
					reward = new ItemStack(mat, amount);
					
					if (data > -1) {
						reward = new ItemStack(mat, amount, (short)0, (byte)data);
					}
				} else {
					RLogger.warning("Could not find item " + strIdName + ".");
				}
			}
			
			if (reward != null) {
				if (strEnchant.equals("") == false) {
					String[] enchantList = strEnchant.split("\\+");
					
					for (String theEnchant : enchantList) {
						theEnchant = theEnchant.trim();

						int id = -1;
						int level = 1;
						
						if (theEnchant.equals("") == false) {
							String strId = theEnchant;
								
							if (theEnchant.trim().contains(":")) {
								strId = theEnchant.split(":")[0].trim();
								
								String strLevel = theEnchant.split(":")[1].trim();
								
								// A missing level means 1, and a level below 1 is raised to 1.
								if (RTools.isInt(strLevel)) {
									level = Integer.parseInt(strLevel);
									
									if (level < 1) {
										level = 1;
									}
								}
							}
							
							if (RTools.isInt(strId)) {
								id = Integer.parseInt(strId);
							}
						}

						if (id > -1) {
							Enchantment enchant = Enchantment.getById(id);
							
							// Unknown enchantments, ones the item can't take, and repeats of an id
							// already added are reported and skipped. A level above the maximum is
							// lowered to it, so 9 on an enchantment whose maximum is 5 becomes 5.
							if (enchant != null && enchant.canEnchantItem(reward) && reward.containsEnchantment(enchant) == false) {
								if (level > enchant.getMaxLevel()) {
									level = enchant.getMaxLevel();
								}
								
								reward.addEnchantment(enchant, level);
							} else {
								// Unknown enchantment ids have no name, so report the raw id instead
								RLogger.warning("Can not enchant " + RTools.capitalizeFront(reward.getType().name()) + " with " + (enchant != null ? RTools.capitalizeFront(enchant.getName()) : String.valueOf(id)) + " level " + level + ".");
							}
						}
					}
				}
			}
			
			if (reward == null) {
				rewards = null;
				break;
			} else {
				rewards.add(reward);
			}
		}
		
		return rewards;
	}
	
	/**
	 * The reward code walks these entries to catch up on levels it missed. With entries at 10, 50
	 * and 100 and a level of 60, the result holds 10 and 50.
	 */
	public static List<RewardEntry> getRewardsUpTo(SkillType skill, int skillLevel) {
		List<RewardEntry> rewards = new ArrayList<RewardEntry>();
		
		for (RewardEntry rewardEntry : rewardEntries) {
			if (rewardEntry.skill == skill && rewardEntry.level <= skillLevel) {
				rewards.add(rewardEntry);
			}
		}
		
		return rewards;
	}
	
	/**
	 * Matches the exact level only, so the reward code can tell whether a level has any configured
	 * reward.
	 */
	public static List<RewardEntry> getRewards(SkillType skill, int skillLevel) {
		List<RewardEntry> rewards = new ArrayList<RewardEntry>();
		
		for (RewardEntry rewardEntry : rewardEntries) {
			if (rewardEntry.skill == skill && rewardEntry.level == skillLevel) {
				rewards.add(rewardEntry);
			}
		}
		
		return rewards;
	}
	
	/**
	 * Returns the highest configured level at or below skillLevel, or -1 when none qualifies. With
	 * entries at 10, 50 and 100, a level of 60 gives 50.
	 */
	public static int getLastLevel(SkillType skill, int skillLevel) {
		int level = -1;
		
		for (RewardEntry rewardEntry : rewardEntries) {
			if (rewardEntry.skill == skill && rewardEntry.level <= skillLevel) {
				if (rewardEntry.level > level) {
					level = rewardEntry.level;
				}
			}
		}
		
		return level;
	}
}
