/*
 * Hooks into mcMMO level-ups and hands out item rewards for them. On each level-up it asks
 * RLevelReward for the power level first and then every skill, and repeats the scan while rewards
 * keep being placed. initialize checks that mcMMO and PermissionsEx are loaded, keeps the
 * PermissionsEx manager in a static field, and disables this plugin when either is missing.
 */
package me.dordevan.mcmmor;

import com.gmail.nossr50.datatypes.SkillType;
import com.gmail.nossr50.events.experience.McMMOPlayerLevelUpEvent;
import com.gmail.nossr50.mcMMO;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

import ru.tehkode.permissions.PermissionManager;
import ru.tehkode.permissions.bukkit.PermissionsEx;

public class RLevelListener implements Listener {
	private McMmoReward plugin;
	private static PermissionManager manager;

	public RLevelListener(final McMmoReward instance) {
		plugin = instance;
	}
	
	@EventHandler(priority = EventPriority.LOW)
	public void onPlayerLevelUp(McMMOPlayerLevelUpEvent event) {
		// Power level first (i = -1), then every skill; start over whenever a reward was given
        for (int i = -1; i < SkillType.values().length; i++) {
        	// Skipped at i = -1, where skill null stands for the power level.
        	SkillType[] skills = SkillType.values();
            if (i < 0) {
                if (RLevelReward.tryReward(event.getPlayer(),null)) {
                    // The loop's i++ turns -1 into 0, so the next pass restarts at the first
                    // skill; the loop ends only after a pass in which no tryReward call placed an
                    // item.
                    i=-1;
                }
            } else if (skills[i] != SkillType.ALL) {
                if (RLevelReward.tryReward(event.getPlayer(),skills[i])) {
                    i=-1;
                }
            }
        }
	}
	
	public void initialize (){
        PluginManager pm = plugin.getServer().getPluginManager();
        Plugin plug = pm.getPlugin("mcMMO");

        // mcMMO may not be loaded
        if (plug != null) {
        	if (pm.getPlugin("PermissionsEx") != null) {
				// Stored in a static field, so it is shared by every RLevelListener instance.
				manager = PermissionsEx.getPermissionManager();
				mcMMO mcmmo = (mcMMO) plug;
				RLogger.info("mcMMO version "+ mcmmo.getDescription().getVersion() + " has been hooked into.");
        	} else {
                RLogger.info("PermissionsEx not found.");
                
                // Disabling here stops this plugin, not PermissionsEx or mcMMO.
                pm.disablePlugin(plugin);
        	}
        	
        } else {
            RLogger.error("mcMMO plugin not found.");
            
            pm.disablePlugin(plugin);
        }
		
	}
}
