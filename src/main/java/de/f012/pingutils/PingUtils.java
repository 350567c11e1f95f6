/*
 * Boots the plugin in two phases: onLoad builds the chat prefix and the ConfigManager and checks
 * for ProtocolLib, then onEnable starts Metrics, creates the DataStorageManager and registers the
 * listeners and the pingutils command. Other classes receive this instance and reach shared state
 * through the prefix field and the two manager getters, so those must be set before anything that
 * reads them is constructed.
 */
package de.f012.pingutils;

import de.f012.pingutils.commands.PingUtilsCommand;
import de.f012.pingutils.listeners.PlayerJoinListener;
import de.f012.pingutils.listeners.ServerListPingListener;
import de.f012.pingutils.managers.ConfigManager;
import de.f012.pingutils.managers.DataStorageManager;
import de.f012.pingutils.managers.ProtocolLibManager;
import de.f012.pluginlib.CustomJavaPlugin;

import java.io.IOException;

import org.mcstats.Metrics;

public class PingUtils extends CustomJavaPlugin
{
    /**
     * Created in onLoad, so it is already set when onEnable and the command handlers run.
     */
    private ConfigManager config;
    /**
     * Stays null until onEnable runs, so getDataStorageManager returns null if called earlier.
     */
    private DataStorageManager dsm;

    @Override
    public void onLoad()
    {
        // Built from the plugin name in the description; the command handlers put this prefix in
        // front of their chat replies.
        this.prefix = "§b[§e" + this.getDescription().getName() + "§b]§r ";
        this.config = new ConfigManager(this);



        // hook in ProtocolLib
        if(getServer().getPluginManager().getPlugin("ProtocolLib") != null) {
            new ProtocolLibManager(this);
            this.getLogger().info("Found ProtocolLib!");
        } else {
            this.getLogger().info("ProtocolLib not found. Some features won't work without ProtocolLib!");
        }
    }

    @Override
    public void onEnable()
    {
        this.setupMetrics();

        // Created before the listeners and the command are registered, so getDataStorageManager is
        // non-null by the time they are constructed.
        this.dsm = new DataStorageManager(this);
        this.registerListener();
        this.registerCommands();
    }

    @Override
    public void onDisable()
    {
        // nothing to do here
    }

    public ConfigManager getConfigManager() {
        return config;
    }

    public DataStorageManager getDataStorageManager() {
        return dsm;
    }

    /**
     * Registers all Listeners used for this Plugin.
     */
    private void registerListener()
    {
        super.registerListener(new ServerListPingListener(this));
        super.registerListener(new PlayerJoinListener(this));
    }

    private void registerCommands()
    {
        super.registerCommand(new PingUtilsCommand(this));
    }

    private void setupMetrics()
    {
        // A failing Metrics start is logged and swallowed, so enabling still goes on to register
        // listeners and commands.
        try {
            Metrics metrics = new Metrics(this);
            metrics.start();
        } catch (IOException e) {
            e.printStackTrace();
            this.getLogger().severe("Failed to start Metrics!");
        }
    }
}
