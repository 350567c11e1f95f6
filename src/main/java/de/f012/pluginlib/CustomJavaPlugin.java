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

	/**
	 * These are redeclared abstract, which forces every subclass to implement all three lifecycle
	 * methods.
	 */
	public abstract void onLoad();

	public abstract void onEnable();

	public abstract void onDisable();

	/**
	 * Registers an Listener
	 * 
	 * @param listener
	 *            Listener to register
	 */
	protected void registerListener(Listener listener) {
		PluginManager plm = super.getServer().getPluginManager();
		plm.registerEvents(listener, this);
	}

	/**
	 * Registers a Command
	 * 
	 * @param command
	 *            Command to register
	 */
	protected void registerCommand(CustomCommand command) {
		((CraftServer) this.getServer()).getCommandMap().register(
				command.getName(), command);
	}

	/**
	 * Any plugin can be passed, not only this one. It is disabled through this plugin's loader.
	 */
	public void disablePlugin(Plugin plugin) {
		super.getPluginLoader().disablePlugin(plugin);
	}
}
