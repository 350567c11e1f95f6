/* Stand-in for ProtocolLib (stubs/): a packet on its way to the client. */
package com.comphenix.protocol.events;

public class PacketEvent {

	private final PacketContainer packet;

	public PacketEvent(PacketContainer packet) {
		this.packet = packet;
	}

	public PacketContainer getPacket() {
		return packet;
	}
}
