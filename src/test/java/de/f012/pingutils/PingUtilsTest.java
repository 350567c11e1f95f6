/*
 * Starts PingUtils on a StandIn server in a temporary folder and checks it end to end through the
 * console output and the files it writes under plugins/PingUtils. The first test repeats the same
 * checks once with ProtocolLib loaded and once without: the startup log line, the keys written to
 * config.yml, the info command under both labels, and a ping. The second test restarts the server
 * in the same folder to see whether data.yml survives, depending on clearDataOnRestart. StandIn
 * redirects System.out and its stop restores it, so each server is stopped before the next one
 * starts.
 */
package de.f012.pingutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PingUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void loadsAndEnablesWithAndWithoutProtocolLib() throws Exception {
		for (boolean protocolLib : new boolean[] {true, false}) {
			// newFolder gives each pass its own folder, so StandIn writes a new config.yml instead
			// of reusing the one from the previous pass.
			StandIn server = new StandIn(tmp.newFolder(), protocolLib);
			String log = server.run();
			assertTrue(log, log.contains(protocolLib ? "Found ProtocolLib!" : "ProtocolLib not found."));
			assertTrue(server.file("data.yml").exists());

			String config = server.read("config.yml");
			// The header is written as "# " lines at the very top, so the file has to start with
			// it.
			assertTrue(config.startsWith("# PingUtils2 by ExampleAuthor. Visit my website: http://author.example\n"));
			// The values are loaded from the file on disk. A non-null value therefore means the
			// key was actually written there, either from StandIn's initial config or from the
			// plugin's defaults.
			YamlConfiguration yml = YamlConfiguration.loadConfiguration(server.file("config.yml"));
			for (String key : new String[] {"motd.list", "motd.enabled", "motd.knownList", "motd.knownEnabled",
					"icon.list", "icon.enabled", "icon.knownList", "icon.knownEnabled", "fakelimit.enabled",
					"fakelimit.limit", "fakeonline.enabled", "fakeonline.max", "fakeonline.min",
					"fakeonline.staySeconds", "clearDataOnRestart", "dateFormat", "headAPI"}) {
				assertTrue(key, yml.get("PingUtils2." + key) != null);
			}

			// The alias pu has to give exactly the same output as the full name.
			for (String command : new String[] {"pingutils info", "pu info"}) {
				assertEquals("§b[§ePingUtils§b]§r §ePingUtils §bcreated by §eExampleAuthor\n"
						+ "§b[§ePingUtils§b]§r §bVersion: §e2.0\n"
						+ "§b[§ePingUtils§b]§r §bWebsite: §ehttp://author.example\n", server.run(command));
			}
			assertTrue(server.run("ping 127.0.0.1").contains("motd: "));
			server.stop();
		}
	}

	@Test
	public void dataIsClearedOnRestartOnlyWhenSet() throws Exception {
		// Uses the shared root so that every restart below sees the same config.yml and data.yml.
		StandIn server = new StandIn(tmp.getRoot(), true);
		server.run("join Steve 127.0.0.2");
		server.stop();
		server = new StandIn(tmp.getRoot(), true);
		// StandIn's config does not set clearDataOnRestart, yet the join recorded in data.yml is
		// gone after the restart.
		assertEquals(0, server.file("data.yml").length());

		server.set("PingUtils2.clearDataOnRestart", false);
		server.run("join Steve 127.0.0.2");
		server.stop();
		server = new StandIn(tmp.getRoot(), true);
		// The ping comes from the IP that Steve joined from, so getting his name back shows the IP
		// record survived the restart.
		assertTrue(server.run("ping 127.0.0.2").contains("motd: Hello Steve\n"));
		server.stop();
	}
}
