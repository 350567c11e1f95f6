/*
 * Stand-in for the ProtocolLib plugin (stubs/), its main class: it hooks the stand-in server's status packet
 * and hands it to the listeners added to its ProtocolManager.
 */
package com.comphenix.protocol;

import org.bukkit.craftbukkit.v1_8_R2.CraftServer;
import org.bukkit.plugin.java.JavaPlugin;

public class ProtocolLibrary extends JavaPlugin {

	private static ProtocolManager protocolManager;

	public static ProtocolManager getProtocolManager() {
		return protocolManager;
	}

	@Override
	public void onLoad() {
		protocolManager = new ProtocolManager();
		((CraftServer) getServer()).getStatusSenders().add(protocolManager::sendServerInfo);
	}
}
