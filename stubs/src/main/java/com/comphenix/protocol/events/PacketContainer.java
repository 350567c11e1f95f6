/* Stand-in for ProtocolLib (stubs/): the status packet, whose one field is the server ping. */
package com.comphenix.protocol.events;

import java.util.Collections;

import org.bukkit.craftbukkit.v1_8_R2.CraftServer;

import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.WrappedServerPing;

public class PacketContainer {

	private final CraftServer.StatusPing ping;

	public PacketContainer(CraftServer.StatusPing ping) {
		this.ping = ping;
	}

	public StructureModifier<WrappedServerPing> getServerPings() {
		return new StructureModifier<>(Collections.singletonList(new WrappedServerPing(ping)));
	}
}
