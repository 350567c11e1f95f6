/* Stand-in for ProtocolLib (stubs/): the packet listeners, and the status packets handed to them. */
package com.comphenix.protocol;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.craftbukkit.v1_8_R2.CraftServer;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

public class ProtocolManager {

	private final List<PacketAdapter> listeners = new ArrayList<>();

	public void addPacketListener(PacketAdapter listener) {
		listeners.add(listener);
		listeners.sort(Comparator.comparing(PacketAdapter::getPriority));
	}

	/** Hands the status packet to each listener of OUT_SERVER_INFO before it is sent. */
	void sendServerInfo(CraftServer.StatusPing ping) {
		PacketEvent event = new PacketEvent(new PacketContainer(ping));
		for (PacketAdapter listener : listeners) {
			if (listener.getTypes().contains(PacketType.Status.Server.OUT_SERVER_INFO)) {
				listener.onPacketSending(event);
			}
		}
	}
}
