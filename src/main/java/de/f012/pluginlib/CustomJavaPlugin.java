package de.f012.pluginlib;

import org.bukkit.craftbukkit.v1_8_R2.CraftServer;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * This abstract class is used to create plugins.
 */
public abstract class CustomJavaPlugin extends JavaPlugin {

	/**
	 * The Prefix to use in chat messages
	 */
	public String prefix = "§b[§eSystem§b] ";

	public abstract void onLoad();

	public abstract void onEnable();

	public abstract void onDisable();

	/**
	 * Registers an Listener
	 * 
	 * @param clazz
	 *            Listener to register
	 */
	protected void registerListener(Listener clazz) {
		PluginManager plm = super.getServer().getPluginManager();
		plm.registerEvents(clazz, this);
	}

	/**
	 * Registers a Command
	 * 
	 * @param clazz
	 *            Command to register
	 */
	protected void registerCommand(CustomCommand clazz) {
		((CraftServer) this.getServer()).getCommandMap().register(
				clazz.getName(), clazz);
	}

	public void disablePlugin(Plugin plugin) {
		super.getPluginLoader().disablePlugin(plugin);
	}
}
