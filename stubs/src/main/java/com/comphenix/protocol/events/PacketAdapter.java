/* Stand-in for ProtocolLib (stubs/): a plugin's listener for packets of the given types. */
package com.comphenix.protocol.events;

import java.util.Arrays;
import java.util.List;

import org.bukkit.plugin.Plugin;

import com.comphenix.protocol.PacketType;

public abstract class PacketAdapter {

	private final ListenerPriority priority;
	private final List<PacketType> types;

	/**
	 * Plugin ignored here; ProtocolLib's adapter keeps it.
	 */
	public PacketAdapter(Plugin plugin, ListenerPriority priority, PacketType... types) {
		this.priority = priority;
		this.types = Arrays.asList(types);
	}

	public void onPacketSending(PacketEvent event) {
	}

	public ListenerPriority getPriority() {
		return priority;
	}

	public List<PacketType> getTypes() {
		return types;
	}
}
