/*
 * Calls the pluginlib command classes directly against a running PingUtils. The "pu" command taken
 * from the command map gives its Command tree, from which the HTML help is generated. A new
 * "report" command, built on the PingUtils plugin, checks how plain arguments are handed to a
 * runnable.
 */
package de.f012.pluginlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.f012.pingutils.StandIn;
import de.f012.pluginlib.utils.Command;
import de.f012.pluginlib.utils.CommandGuide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommandTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private StandIn server;

	@Before
	public void start() throws Exception {
		server = new StandIn(tmp.getRoot(), false);
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void generatesHtmlHelpInTheDataFolder() throws Exception {
		((CustomCommand) server.server.getCommandMap().getCommand("pu")).getCommand().generateHTMLHelp();
		// generateHTMLHelp writes commandhelp.html into the plugin's data folder.
		String html = server.read("commandhelp.html");
		// Splitting on "<tr>" gives one more piece than there are rows, so 17 pieces means 16
		// rows.
		assertEquals(17, html.split("<tr>").length);
		assertTrue(html.contains("<tr><td>/pingutils addmotd <MOTD></td><td>pingutils.addmotd</td>"
				+ "<td>Adds a MOTD to the MOTD list.</td><td>/pingutils addmotd Hello User!</td></tr>"));
	}

	@Test
	public void plainValuesRunTheRunnableOrShowTheHelp() throws Exception {
		final List<String> values = new ArrayList<>();
		Command report = new Command((CustomJavaPlugin) server.server.getPluginManager().getPlugin("PingUtils"),
				"report", null, "Reports a player").setPlainExecutable(new Command.CommandRunnable() {
					@Override
					public void run(CommandSender sender, String[] args) {
						values.addAll(Arrays.asList(args));
					}
				}, new CommandGuide.ValueArgumentInfo("player", true), new CommandGuide.ValueArgumentInfo("reason", true));
		server.run("join Steve 127.0.0.2");
		// Steve is the only player who joined, so he is the first one online.
		Player steve = (Player) server.server.getOnlinePlayers().iterator().next();

		report.handle(steve, new String[] {"Alex"});
		assertTrue(server.run().contains("\"value\":\"/report \\u003cplayer\\u003e \\u003creason\\u003e\""));
		assertTrue(values.isEmpty());
		// With both arguments present, the runnable receives them in order and unchanged.
		report.handle(steve, new String[] {"Alex", "griefing"});
		assertEquals(Arrays.asList("Alex", "griefing"), values);
	}
}
