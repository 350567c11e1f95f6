/*
 * Fakes the online player count in status responses by registering a ProtocolLib listener on
 * outgoing server-info packets. A random count between the configured min and max, inclusive, is
 * drawn at construction and kept until staySeconds have passed. The first packet after that moment
 * draws a new count and restarts the window. The enabled flag is checked per packet, so toggling
 * it takes effect without re-registering.
 */
package de.f012.pingutils.managers;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.WrappedServerPing;

import de.f012.pingutils.PingUtils;

import java.util.Calendar;
import java.util.Random;

public class ProtocolLibManager {

	private PingUtils			instance;

	private ProtocolManager		protocolManager;
	private Random				rand;

	/**
	 * Expiry time of the current fakeCount; after registration, both are read and changed only
	 * inside the listener's synchronized block on this manager.
	 */
	private Calendar			cal;
	private int					fakeCount;

	public ProtocolLibManager(final PingUtils instance) {
		this.instance = instance;
		this.rand = new Random();

		this.init();
	}

	/**
	 * Initialises ProtocolLib
	 *
	 * For PlayerCount hacking
	 */
	private void init() {
		final int max = this.instance.getConfigManager().getFakeOnlineMax();
		final int min = this.instance.getConfigManager().getFakeOnlineMin();

		this.cal = Calendar.getInstance();
		this.cal.setTimeInMillis(System.currentTimeMillis());
		this.cal.add(Calendar.SECOND,
				this.instance.getConfigManager().getFakeOnlineStaySeconds());

		// The range is inclusive: with min 10 and max 100, nextInt(91) gives 0..90, and adding 10
		// gives 10..100.
		this.fakeCount = this.rand.nextInt((max + 1) - min) + min;

		this.protocolManager = ProtocolLibrary.getProtocolManager();
		this.protocolManager.addPacketListener(new PacketAdapter(this.instance,
				ListenerPriority.NORMAL, PacketType.Status.Server.OUT_SERVER_INFO) {
			@Override
			public void onPacketSending(final PacketEvent event) {
				if (ProtocolLibManager.this.instance.getConfigManager().getFakeOnlineEnabled()) {
					final WrappedServerPing ping = event.getPacket().getServerPings().read(0);

					synchronized (ProtocolLibManager.this) {
						// The window is renewed from the current time rather than the old expiry,
						// so a long idle gap causes one new draw, not several.
						if (System.currentTimeMillis() >= ProtocolLibManager.this.cal.getTimeInMillis()) {
							final int max = ProtocolLibManager.this.instance.getConfigManager().getFakeOnlineMax();
							final int min = ProtocolLibManager.this.instance.getConfigManager().getFakeOnlineMin();

							ProtocolLibManager.this.fakeCount = ProtocolLibManager.this.rand.nextInt((max + 1) - min) + min;

							ProtocolLibManager.this.cal.setTimeInMillis(System.currentTimeMillis());
							ProtocolLibManager.this.cal.add(Calendar.SECOND, ProtocolLibManager.this.instance.getConfigManager().getFakeOnlineStaySeconds());

						}

						ping.setPlayersOnline(ProtocolLibManager.this.fakeCount);
					}
				}
			}
		});

	}

}
