/*
 * Loads skill-level rewards from a properties file in the plugin's data folder and keeps them in a
 * static list that the lookup methods filter by skill and level. initialize must run first: it
 * stores the plugin and creates the list, then load reads the file, setup turns each list entry
 * into a RewardEntry, and getRewards(String) parses each value into item, permission or money
 * rewards. Entries from the power list get a null skill. Each skill's entries come from a list
 * named after the skill. The three public lookups then read the shared rewardEntries list.
 */
package me.dordevan.mcmmor;

import com.gmail.nossr50.datatypes.skills.SkillType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.dordevan.mcmmor.extras.PropertyException;

import me.dordevan.mcmmor.extras.DebugDetailLevel;
import me.dordevan.mcmmor.extras.PropertyEntry;
import me.dordevan.mcmmor.extras.PropertyFile;
import me.dordevan.mcmmor.extras.PropertyList;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.MaterialData;

public class RRewards {
	
	/**
	 * Name of the rewards file inside the plugin's data folder.
	 */
	private static final String rewardsFile = "Reward.properties";
	
	/**
	 * Set by initialize; load calls getDataFolder on it, so calling load before initialize throws
	 * a NullPointerException.
	 */
	private static McMmoReward plugin;
	
	/**
	 * Filled by setup in file order, power entries first. load does not clear it, so calling load
	 * again without initialize adds every entry a second time.
	 */
	public static List<RewardEntry> rewardEntries;
	
	/**
	 * getRewards(String) sets exactly one of these fields on each Reward it creates, leaving the
	 * others null or 0.
	 */
	public static class Reward {
		public String permission;
		public ItemStack item;
		public double money;
	}
	
	/**
	 * One keyed line of a rewards list. A null skill marks an entry from the power list, and
	 * repeat marks a key that contained an x.
	 */
	public static class RewardEntry {
		public SkillType skill;
		public int level;
		public boolean repeat;
		public List<Reward> rewards;
		
		@Override
		public String toString() {
			// Builds a comma-separated summary, e.g. a stone stack of 64 plus 50 money prints
			// "i=stone x 64, m=50.0". Data is shown only when positive and amount only when above
			// 1, and the trailing ", " is cut off at the end.
			String ret = "";
			for (Reward r : rewards) {
				if (r.item != null) {
					ret += "i=" + r.item.getType().name().toLowerCase();
					byte data = r.item.getData().getData();
					ret += (data > 0 ? ":" + data : "");
					ret += (r.item.getAmount() > 1 ? " x " + r.item.getAmount() : "");
				} else if (r.permission != null) {
					ret += "p=" + r.permission;
				} else if (r.money != 0d) {
					ret += "m=" + r.money;
				}
				ret += ", ";
			}
			return (ret != "" ? ret.substring(0, ret.length() - 2) : "");
		}
	}
	
	/**
	 * Replaces the entry list before loading, so entries from an earlier load are dropped.
	 */
	public static void initialize(McMmoReward instance) {
		plugin = instance;
		
		rewardEntries = new ArrayList<RewardEntry>();
		
		load();
	}
	
	public static void load() {

		// Creates the data folder first so the properties file has a folder to live in.
		if (!plugin.getDataFolder().exists()) {
			plugin.getDataFolder().mkdirs();
		}
		
		try {
			File configFile = new File(plugin.getDataFolder(), rewardsFile);
			PropertyFile file = new PropertyFile(configFile);
			file.loadProperties();
			// setup runs between loading and saving, so the usage and enchantment comments it adds
			// are in place before saveProperties.
			setup(file.getProperties());
			file.saveProperties();
			if (!RSettings.LowDetailMode) {
				RLogger.info("Rewards loaded.");
			}
		} catch (PropertyException pe) {
			RLogger.error(pe.getMessage());
		} catch (Exception ex) {
			RLogger.error("Could not load " + rewardsFile + " file.");
			ex.printStackTrace();
		}
	}
	
	/**
	 * Adds the usage comments, parses the power list, then parses one list per SkillType. Every
	 * key must be a level, and a bad key or bad value only skips that one entry.
	 */
	private static void setup(PropertyList props) {

		props.comment("-- Rewards --");
		props.comment("[skillLevel] = 'i=[id/itemName](:data)(<[enchantId]:[level])x[amount]'   # Item");
		props.comment("[skillLevel] = 'p=[permission]'   # Permission");
		props.comment("[skillLevel] = 'm=[amount]'   # Money");
		props.newLine();
		props.comment("Example with enchantments. 2 Diamond swords & sharpness 4 & efficiency 3 OR 64 smooth stone");
		props.comment("\t 100 = 'i= 276 < 16:4 + 32:3 x 2, i= 1 x 64'");
		props.comment("\t 101 = 'p=plugin.permission.node, i= 276 < 16:4 + 32:3 x 2'");
		props.comment("\t 102 = 'm=50'   # Money");
		props.newLine();
		
		PropertyList powerList = props.getList("power");
		PropertyEntry[] powerProps = powerList.getProperties().toArray(new PropertyEntry[powerList.getProperties().size()]);
		
		RDebug.debug(DebugDetailLevel.EVERYTHING, "Power Rewards");
		
		for (int i = 0; i < powerProps.length; i++) {
			
			PropertyEntry entry = powerProps[i];
			
			RewardEntry rewardEntry = new RewardEntry();
			
			// A key is accepted when it is a number, or becomes one after removing its first x.
			// "10" gives level 10. "x 5" and "5x" both give a repeating entry at level 5.
			if (RTools.isInt(entry.getKey()) || RTools.isInt(entry.getKey().replaceFirst("x", "").trim())) {
				if (entry.getKey().contains("x")) {
					rewardEntry.repeat = true;
					rewardEntry.level = Integer.parseInt(entry.getKey().replaceFirst("x", "").trim());
				} else {
					rewardEntry.level = Integer.parseInt(entry.getKey());
				}
				// The lookups compare skill with ==, so these entries are found by passing a null
				// skill.
				rewardEntry.skill = null;
				
				// A null result means at least one part of the value failed to parse, so the whole
				// entry is skipped with a warning.
				rewardEntry.rewards = getRewards(powerList.getString(entry.getKey(), "")); 
				if (rewardEntry.rewards != null){
					rewardEntries.add(rewardEntry);
					RDebug.debug(DebugDetailLevel.EVERYTHING, entry.getKey() + " = " + rewardEntry);
				} else {
					RLogger.warning("Error in rewards " + powerList.getKey() + " list. " + entry.getValue() + " is not an item. Skipped.");
				}
			} else {
				RLogger.warning("Error in rewards " + powerList.getKey() + " list. " + entry.getKey() + " is not an number. Skipped.");
			}
		}
		
		for (SkillType skill : SkillType.values()) {
			
			// Each skill's list is read from a key equal to its enum name in lower case.
			PropertyList skillList = props.getList((skill != null ? skill.name().toLowerCase() : "power"));
			List<PropertyEntry> skillProps = skillList.getProperties();
			
			for (int i = 0; i < skillProps.size(); i++) {
				
				PropertyEntry entry = skillProps.get(i);
				
				RewardEntry rewardEntry = new RewardEntry();
				
				if (RTools.isInt(entry.getKey()) || RTools.isInt(entry.getKey().replaceFirst("x", "").trim())) {
					if (entry.getKey().contains("x")) {
						rewardEntry.repeat = true;
						rewardEntry.level = Integer.parseInt(entry.getKey().replaceFirst("x", "").trim());
					} else {
						rewardEntry.level = Integer.parseInt(entry.getKey());
					}
					rewardEntry.skill = skill;
					
					rewardEntry.rewards = getRewards(skillList.getString(entry.getKey(), ""));
					if (rewardEntry.rewards != null){
						rewardEntries.add(rewardEntry);
						RDebug.debug(DebugDetailLevel.EVERYTHING, entry.getKey() + " = " + rewardEntry);
					} else {
						RLogger.warning("Error in rewards " + skillList.getKey() + " list. " + entry.getValue() + " is not a reward. Skipped.");
					}
				} else {
					RLogger.warning("Error in rewards " + skillList.getKey() + " list. " + entry.getKey() + " is not an number. Skipped.");
				}
				
			}
		}
		
		//write enchantment IDs and information to rewards file. (For easy reference)
		props.newLine();
		// Appends a reference table of enchantment ids and maximum levels after the lists.
		props.newLine();
		props.comment("Enchantment IDs: (Updated: May 13, 2013)"); 
		props.comment("ID - MaxLevel - Name");
		props.newLine();
		props.comment("-- Armor --");
		props.comment("0 - 4 - Protection");
		props.comment("1 - 4 - Fire Protection");
		props.comment("2 - 4 - Feather Falling");
		props.comment("3 - 4 - Blast Protection");
		props.comment("4 - 4 - Projectile Protecton");
		props.comment("5 - 3 - Respiration");
		props.comment("6 - 1 - Aqua Affinity");
		props.comment("7 - 3 - Thorns"); 
		props.comment("34 - 3 - Unbreaking");
		props.newLine();
		props.comment("-- Weapons --");
		props.comment("16 - 5 - Sharpness");
		props.comment("17 - 5 - Smite");
		props.comment("18 - 5 - Bane of Anthropods");
		props.comment("19 - 2 - Knockback");
		props.comment("20 - 2 - Fire Aspect");
		props.comment("21 - 3 - Looting");
		props.comment("34 - 3 - Unbreaking");
		props.newLine();
		props.comment("-- Tools --");
		props.comment("32 - 5 - Efficiency");
		props.comment("33 - 1 - Silk Touch");
		props.comment("34 - 3 - Unbreaking");
		props.comment("35 - 3 - Fortune");
		props.newLine();
		props.comment("-- Bows --");
		props.comment("34 - 3 - Unbreaking");
		props.comment("48 - 5 - Power");
		props.comment("49 - 2 - Punch");
		props.comment("50 - 1 - Flame");
		props.comment("51 - 1 - Infinity");
	}
	
	/**
	 * Splits the raw value into parts and turns each into a Reward. A part with no "=" or starting
	 * with "i=" is an item, "p=" is a permission and "m=" is money. Any part that yields no Reward
	 * makes the method return null, so one bad part discards the whole list.
	 */
	private static List<Reward> getRewards(String raw) {
		
		List<Reward> rewards = new ArrayList<Reward>();
		
		String[] rewardEntrys = RTools.processArray(raw);
		
		for (String r : rewardEntrys) {
			
			Reward reward = null;
			
			//item
			if (!r.contains("=") || r.trim().toLowerCase().startsWith("i=")) {
				
				if (r.contains("=")){
					// Keeps only the text between the first and second "=", e.g. "i= 1 x 64"
					// becomes "1 x 64".
					r = r.split("=", -1)[1].trim();
				}
				
				if (r != null && !r.isEmpty()) {
					
					
					
					int amount = -1;
					String item = "";
					
					// Text after the last x is the amount when it is a whole number. Otherwise the
					// whole text is the item and the amount is 1.
					int lastX = r.lastIndexOf("x");
					String right = r.substring(lastX + 1).trim();
					// For "276 < 16:4 + 32:3 x 2", the text after the last x is "2", so the amount
					// is 2 and the item text is "276 < 16:4 + 32:3".
					if (lastX > -1 && RTools.isInt(right)){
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
					
					// Text before "<" is the id or name with optional data. Text after it is the
					// enchantment list.
					if (item.contains("<")){
						
						strEnchant = item.split("<")[1].trim();	
						strIdName = item.split("<")[0].trim();
					}
					
					if (strIdName.contains(":")){
						
					
						// For "35:14" the name becomes "35" and the data 14. If RTools.isByte
						// rejects the data, data stays -1 and no data is set.
						String strData = strIdName.split(":")[1].trim();
						strIdName = strIdName.split(":")[0].trim(); 
						
						if (RTools.isByte(strData)){
							data = Byte.parseByte(strData);
						} 
					}
					
					if (!strIdName.equals("")){
						// A numeric name is looked up as a material id, and any other name goes
						// through Material.matchMaterial. An unknown material leaves reward null,
						// so the entry is dropped.
						if (RTools.isInt(strIdName)){
							mat = Material.getMaterial(Integer.parseInt(strIdName));
						} else {
							if (!strIdName.trim().equals("")){
								
								mat = Material.matchMaterial(strIdName);
							}
						}
						
						if (mat != null){
							
							reward = new Reward();
							
							reward.item = new ItemStack(mat, amount);
							
							// Only data from 0 to 127 is applied. A negative parsed byte is
							// ignored just like a missing one.
							if (data > -1){
								reward.item.setData(new MaterialData(mat, data));
								
							}
						} else {
							RLogger.warning("Could not find item " + strIdName + ".");
						}
						
					}
					
				
					// Enchantments are tried only when an item was created.
					if (reward != null && !strEnchant.equals("")){
						
						// Each "+"-separated part is "id:level". The level defaults to 1 and is
						// raised to 1 if lower. A non-numeric id leaves id at -1, so that part is
						// skipped without a warning.
						String[] enchantList = strEnchant.split("\\+");
						
						for (String theEnchant : enchantList) {
							theEnchant = theEnchant.trim();
							
							int id = -1;
							int level = 1;
							
							if (!theEnchant.equals("")){
								String strId = theEnchant;
								if (theEnchant.trim().contains(":")){
									strId = theEnchant.split(":")[0].trim();
									
									String strLevel = theEnchant.split(":")[1].trim();
									if (RTools.isInt(strLevel)){
										level = Integer.parseInt(strLevel);
										if (level < 1) level = 1;
									}
								}
								
								if (RTools.isInt(strId)){
									id = Integer.parseInt(strId);
								}
							}
							
							if (id > -1){
								
								Enchantment enchant = Enchantment.getById(id);
								
								// An enchantment is applied only if it exists, suits the item and
								// is not already on it. A requested level above the maximum is
								// lowered, e.g. 9 becomes 5 when the maximum is 5.
								if (enchant != null && enchant.canEnchantItem(reward.item) && !reward.item.containsEnchantment(enchant)){
									
									if (level > enchant.getMaxLevel()){
										level = enchant.getMaxLevel();
									}
																		
									reward.item.addEnchantment(enchant, level);
								} else {
								
									// A rejected enchantment only logs a warning, and the item
									// reward is still kept.
									RLogger.warning("Can not enchant " + RTools.capitalizeFront(reward.item.getType().name()) + " with " + (enchant != null ? RTools.capitalizeFront(enchant.getName()) : String.valueOf(id)) + " level " + level + ".");
								}
							}
						}
						
					}
					
					
					
					

				}
			} else {
				if (r.toLowerCase().startsWith("p=")){
					
					String permission = r.split("=", -1)[1].trim();
					
					// An empty permission leaves reward null, which empties the whole result.
					if (permission != null && !permission.isEmpty()){
						
						reward = new Reward();
						reward.permission = permission;
						
					}
					
				} else if (r.toLowerCase().startsWith("m=")){
					
					String moneyStr = r.split("=", -1)[1].trim();
					
					// A non-numeric money value also leaves reward null, so the whole entry is
					// skipped by setup.
					if (RTools.isDouble(moneyStr)){
					
						reward = new Reward();
						reward.money = Double.parseDouble(moneyStr);
						
					} else {
						
						RLogger.warning(moneyStr + " is not a suitable value for money. Ignored.");
					}
					
				}
			}
			
			if (reward != null){
				
				rewards.add(reward);
			} else {
				
				// Stops at the first failed part and returns null instead of a partial list.
				rewards = null;
				break;
			}
		}
		
		return rewards;
	}
	
	/**
	 * Collects every entry for the skill whose level is at or below skillLevel, in load order, and
	 * expands repeating entries as described below.
	 */
	public static List<RewardEntry> getRewardsUpTo(SkillType skill, int skillLevel) {
		
		List<RewardEntry> rewards = new ArrayList<RewardEntry>();
		for (RewardEntry rewardEntry : rewardEntries) {
			if (rewardEntry.skill == skill) {
				// A repeating entry becomes one copy for each multiple of its level at or below
				// skillLevel, highest first. For example, level 5 and skillLevel 12 give copies at
				// 10 and 5. The copies share the same rewards list. Level 0 gives no copies.
				if (rewardEntry.repeat) {
					for (int i = skillLevel; i > 0; i--) {
						if (rewardEntry.level != 0 && i % rewardEntry.level == 0) {
							RewardEntry repeatEntry = new RewardEntry();
							repeatEntry.level = i;
							repeatEntry.repeat = true;
							repeatEntry.rewards = rewardEntry.rewards;
							repeatEntry.skill = rewardEntry.skill;
							rewards.add(repeatEntry);
						}
					}
				} else if (rewardEntry.level <= skillLevel) {
					rewards.add(rewardEntry);
				}
			}
		}
		return rewards;
	}
	
	/**
	 * Exact-level match only. A repeating entry is found only at its base level, not at its
	 * multiples.
	 */
	public static List<RewardEntry> getRewards(SkillType skill, int skillLevel) {	
		
		List<RewardEntry> rewards = new ArrayList<RewardEntry>();
		for (RewardEntry rewardEntry : rewardEntries) {
			if (rewardEntry.skill == skill) {
				if (rewardEntry.level == skillLevel) {
					rewards.add(rewardEntry);
				}
			}
		}
		
		return rewards;
	}
	
	/**
	 * Returns the highest entry level at or below skillLevel for the skill, or -1 when there is
	 * none. Repeating entries count only at their base level.
	 */
	public static int getLastLevel(SkillType skill, int skillLevel) {
		
		int level = -1;
		
		for (RewardEntry rewardEntry : rewardEntries) {
			if (rewardEntry.skill == skill) {
				if (rewardEntry.level <= skillLevel) {
					if (rewardEntry.level > level) {
						level = rewardEntry.level;
					}
				}
			}
		}
		
		return level;
	}
}
