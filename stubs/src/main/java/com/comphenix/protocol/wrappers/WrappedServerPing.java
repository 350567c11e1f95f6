/* Stand-in for ProtocolLib (stubs/): changes the server ping inside a status packet. */
package com.comphenix.protocol.wrappers;

import org.bukkit.craftbukkit.v1_8_R2.CraftServer;

public class WrappedServerPing {

	private final CraftServer.StatusPing handle;

	public WrappedServerPing(CraftServer.StatusPing handle) {
		this.handle = handle;
	}

	public void setPlayersOnline(int players) {
		handle.online = players;
	}
}
