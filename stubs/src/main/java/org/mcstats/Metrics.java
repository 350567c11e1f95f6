/* Stand-in for MCStats Metrics (stubs/), the client of the MCStats statistics service: it sends nothing. */
package org.mcstats;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

public class Metrics {

	public Metrics(Plugin plugin) throws IOException {
	}

	/** Starts nothing: there is no statistics service to send to. */
	public boolean start() {
		return true;
	}
}
