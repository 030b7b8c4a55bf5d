// The example host: a stand-in server on the console. It enables mcMMO, Vault and
// McMmoReward (read from its plugin.yml), then reads commands from standard input.
package host;

import com.gmail.nossr50.api.ExperienceAPI;
import com.gmail.nossr50.datatypes.skills.SkillType;
import com.gmail.nossr50.events.experience.McMMOPlayerLevelUpEvent;
import com.gmail.nossr50.mcMMO;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import net.milkbowl.vault.Vault;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class ExampleHost {
	private static final String USAGE = "Commands: join, level NAME SKILL N, fill, clear, inventory, balance, permissions, quit, kick (each with NAME), stop";

	public final Server server;

	/**
	 * Loads the named plugins (mcMMO, Vault, McMmoReward) and enables them in that order.
	 */
	public ExampleHost(File pluginsFolder, String... pluginNames) throws Exception {
		server = new Server(pluginsFolder);
		PluginManager pm = server.getPluginManager();
		for (String name : pluginNames) {
			if (name.equals("mcMMO"))
				pm.loadPlugin(new mcMMO(), new PluginDescriptionFile(name, "1.4.06", mcMMO.class.getName()));
			else if (name.equals("Vault"))
				pm.loadPlugin(new Vault(), new PluginDescriptionFile(name, "1.2.32", Vault.class.getName()));
			else
				try (InputStream yml = ExampleHost.class.getClassLoader().getResourceAsStream("plugin.yml")) {
					PluginDescriptionFile description = new PluginDescriptionFile(yml);
					pm.loadPlugin((JavaPlugin) Class.forName(description.getMain()).getConstructor().newInstance(), description);
				}
		}
		for (Plugin plugin : pm.getPlugins())
			pm.enablePlugin(plugin);
	}

	/**
	 * Runs one command line; returns false after stop. A line that cannot be carried out (an
	 * unknown skill, a name that is not online) prints the usage line.
	 */
	public boolean command(String line) {
		String[] words = line.trim().split("\\s+");
		PluginManager pm = server.getPluginManager();
		Player player = words.length > 1 ? server.getPlayer(words[1]) : null;
		try {
			if (player == null && !words[0].equals("join") && !words[0].equals("stop"))
				throw new IllegalArgumentException(line);
			run(words, player, pm);
		} catch (RuntimeException e) {
			System.out.println(USAGE);
		}
		return !words[0].equals("stop");
	}

	private void run(String[] words, Player player, PluginManager pm) {
		switch (words[0]) {
		case "join":
			player = new Player(words[1]);
			server.getOnlinePlayers().add(player);
			pm.callEvent(new PlayerJoinEvent(player));
			break;
		case "quit":
		case "kick":
			server.getOnlinePlayers().remove(player);
			pm.callEvent(words[0].equals("quit") ? new PlayerQuitEvent(player) : new PlayerKickEvent(player));
			break;
		case "level":
			SkillType skill = SkillType.valueOf(words[2].toUpperCase());
			ExperienceAPI.setLevel(player, skill.name(), Integer.parseInt(words[3]));
			pm.callEvent(new McMMOPlayerLevelUpEvent(player, skill));
			break;
		case "fill":
		case "clear":
			PlayerInventory inventory = player.getInventory();
			for (int i = 0; i < inventory.getSize(); i++)
				inventory.setItem(i, words[0].equals("fill") ? new ItemStack(Material.STONE, 64) : null);
			break;
		case "inventory":
			for (int i = 0; i < player.getInventory().getSize(); i++) {
				if (player.getInventory().getItem(i) != null)
					System.out.println(words[1] + " slot " + i + ": " + player.getInventory().getItem(i));
			}
			break;
		case "balance":
			Economy economy = server.getServicesManager().getRegistration(Economy.class).getProvider();
			System.out.println(words[1] + " balance: " + economy.format(economy.getBalance(words[1])));
			break;
		case "permissions":
			List<String> nodes = server.getServicesManager().getRegistration(Permission.class).getProvider().getNodes(words[1]);
			System.out.println(words[1] + " permissions: " + nodes);
			break;
		case "stop":
			Plugin[] plugins = pm.getPlugins();
			for (int i = plugins.length - 1; i >= 0; i--)
				pm.disablePlugin(plugins[i]);
			break;
		default:
			throw new IllegalArgumentException(words[0]);
		}
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: %5$s%6$s%n");
		ExampleHost host = new ExampleHost(new File("plugins"), "mcMMO", "Vault", "McMmoReward");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && (line.isBlank() || host.command(line)))
			;
	}
}
