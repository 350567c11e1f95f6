/*
 * Runs /pingutils subcommands from the console and as two joined players: Steve, who is op, and
 * Alex, who is not. The tests check the exact messages, the clickable JSON lines and what ends up
 * in config.yml. A line a player receives shows up in the output after "[name] ", and a raw JSON
 * message shows up after "[name] json: ". The helpers saved and last read config.yml from disk, so
 * they only see what the commands actually wrote.
 */
package de.f012.pingutils.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.f012.pingutils.StandIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PingUtilsCommandTest {

	/**
	 * The plugin's message prefix in § codes, ending with the reset §r.
	 */
	private static final String PREFIX = "§b[§ePingUtils§b]§r ";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private StandIn server;

	@Before
	public void start() throws Exception {
		server = new StandIn(tmp.getRoot(), false);
		// Steve is opped so he passes the permission checks; Alex stays without op for the refusal
		// case.
		server.run("join Steve 127.0.0.2", "op Steve", "join Alex 127.0.0.4");
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void helpAndRefusals() throws Exception {
		String help = server.run("chat Steve /pingutils");
		assertTrue(help.startsWith("[Steve] §b§l==================== §e§lHelp §b§l====================\n"));
		List<String> json = new ArrayList<>();
		for (String line : help.split("\n")) {
			if (line.startsWith("[Steve] json: ")) {
				json.add(line.substring("[Steve] json: ".length()));
			}
		}
		// The help has 14 clickable lines, and the seventh one (index 6) is addmotd.
		assertEquals(14, json.size());
		JsonArray addmotd = JsonParser.parseString(json.get(6)).getAsJsonArray();
		JsonObject name = addmotd.get(1).getAsJsonObject();
		// Part 1 of the line is the subcommand name. Its hover text holds the description, the
		// example and the permission, separated by blank lines.
		assertEquals(" §eaddmotd", name.get("text").getAsString());
		assertEquals("§3Description:\n§bAdds a MOTD to the MOTD list.\n\n§3Example:\n§b/pingutils addmotd Hello User!"
				+ "\n\n§3Permission:\n§bpingutils.addmotd", name.getAsJsonObject("hoverEvent").get("value").getAsString());
		// Every part of the line suggests the same usage, so clicking anywhere on it fills the
		// chat box.
		for (int i = 0; i < addmotd.size(); i++) {
			JsonObject click = addmotd.get(i).getAsJsonObject().getAsJsonObject("clickEvent");
			assertEquals("suggest_command", click.get("action").getAsString());
			assertEquals("/pingutils addmotd <MOTD>", click.get("value").getAsString());
		}
		// An unknown subcommand shows the same help, line for line.
		assertEquals(help, server.run("chat Steve /pu nothing"));

		assertEquals("[Alex] " + PREFIX + "§cNo Permission!\n", server.run("chat Alex /pingutils info"));
		assertEquals("[Steve] " + PREFIX + "§cMissing Arguments! Run §e/pingutils\n", server.run("chat Steve /pingutils addmotd"));
	}

	@Test
	public void reloadReadsConfigFromDisk() throws Exception {
		// The file is edited without a reload, so listmotds keeps showing the list already in
		// memory until pu reload reads the file again.
		YamlConfiguration config = YamlConfiguration.loadConfiguration(server.file("config.yml"));
		config.set("PingUtils2.motd.list", Collections.singletonList("edited"));
		config.save(server.file("config.yml"));
		assertFalse(server.run("pu listmotds").contains("edited"));
		assertEquals(PREFIX + "§aConfig reloaded!\n", server.run("pu reload"));
		assertTrue(server.run("pu listmotds").contains("§aRaw: §7edited\n"));
	}

	@Test
	public void listsWithDeleteButtonsForPlayers() throws Exception {
		server.set("PingUtils2.motd.list", Arrays.asList("A %player_name%", "B%newline%C"));
		server.set("PingUtils2.icon.list", Arrays.asList("http://a.example/1.png", "http://a.example/2.png"));
		String console = server.run("pu listmotds");
		// The console sees placeholders unresolved. A %newline% in the preview continues on the
		// next line, indented by four spaces.
		assertTrue(console.contains("§b[§e0§b] §aRaw: §7A %player_name%\n     §aPreview: §rA %player_name%\n"));
		assertTrue(console.contains("§b[§e1§b] §aRaw: §7B%newline%C\n     §aPreview: §rB\n    C\n"));
		// Delete buttons are only sent to players, so the console output contains no JSON.
		assertFalse(console.contains("json:"));

		String player = server.run("chat Steve /pu listmotds");
		// For a player, the preview resolves %player_name% to that player's name.
		assertTrue(player.contains("[Steve]      §aPreview: §rA Steve\n"));
		// Each Delete button removes its entry by index and adds relist, so the list is shown
		// again right after.
		assertTrue(player.contains("[Steve] json: [{\"text\":\"     §e[§cDelete§e]\",\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/pingutils removemotd 1 relist\"}}]\n"));
		assertTrue(server.run("chat Steve /pu listknownmotds").contains("\"/pingutils removeknownmotd 0 relist\""));
		player = server.run("chat Steve /pu listicons");
		assertTrue(player.contains("[Steve] §b[§e1§b] §aURL: §7http://a.example/2.png\n"));
		assertTrue(player.contains("\"/pingutils removeicon 1 relist\""));
		assertTrue(server.run("chat Steve /pu listknownicons").contains("\"/pingutils removeknownicon 0 relist\""));

		server.set("PingUtils2.motd.list", Collections.emptyList());
		server.set("PingUtils2.icon.list", Collections.emptyList());
		assertTrue(server.run("pu listmotds").endsWith("§cNo Motds available!\n"));
		assertTrue(server.run("pu listicons").endsWith("§cNo Icons available!\n"));
	}

	@Test
	public void addsAreSaved() throws Exception {
		// Console lines are split on spaces, so the MOTD arrives as three words and is joined back
		// with single spaces.
		assertEquals(PREFIX + "§aMOTD set!\n", server.run("pu addmotd Hello big world"));
		server.run("chat Steve /pu addknownmotd Hi %player_name%");
		// The two words are joined again with a space, and the saved URL has that space encoded as
		// %20.
		assertEquals(PREFIX + "§aIcon set!\n", server.run("pu addicon file:/a b.png"));
		assertEquals(PREFIX + "§cInvalid URL!\n", server.run("pu addknownicon not a url"));
		server.run("pu addknownicon http://a.example/x.png");

		assertEquals("Hello big world", last("motd.list"));
		assertEquals("Hi %player_name%", last("motd.knownList"));
		assertEquals("file:/a%20b.png", last("icon.list"));
		// The default entry %player_head% stays first, and the new URL is appended after it.
		assertEquals(Arrays.asList("%player_head%", "http://a.example/x.png"), saved("icon.knownList"));
	}

	@Test
	public void removesAndRelists() throws Exception {
		server.set("PingUtils2.motd.list", Arrays.asList("a", "b", "c"));
		// Valid IDs for the three entries are 0 to 2. A non-number, -1 and 3 each get their own
		// refusal.
		assertEquals(PREFIX + "§cInvalid ID\n", server.run("pu removemotd x"));
		assertEquals(PREFIX + "§cID must be positive!\n", server.run("pu removemotd -1"));
		assertEquals(PREFIX + "§cID too big!\n", server.run("pu removemotd 3"));
		assertEquals(PREFIX + "§aMotd removed\n", server.run("pu removemotd 1"));
		// Removing index 1 moves "c" down to index 0, which the next relist shows.
		assertEquals(Arrays.asList("a", "c"), saved("motd.list"));

		assertTrue(server.run("pu removemotd 0 relist").contains("§bList of Motds:\n§b[§e0§b] §aRaw: §7c\n"));
		// The known lists hold a single default entry each, so removing index 0 leaves them empty.
		assertTrue(server.run("pu removeknownmotd 0 relist").contains("List of Motds (For IP-Identified Players):\n§cNo Motds"));
		// The only entry in icon.list is StandIn's red.png, so this removal empties the list.
		assertTrue(server.run("pu removeicon 0 relist").contains("§bList of Icons:\n§cNo Icons"));
		assertTrue(server.run("pu removeknownicon 0 relist").contains("List of Icons (For IP-Identified Players):\n§cNo Icons"));
		assertEquals(Collections.emptyList(), saved("icon.knownList"));
	}

	/**
	 * getStringList gives an empty list when the path is missing.
	 */
	private List<String> saved(String path) {
		return YamlConfiguration.loadConfiguration(server.file("config.yml")).getStringList("PingUtils2." + path);
	}

	/**
	 * Only called after an add, since an empty list would make get(-1) throw.
	 */
	private String last(String path) {
		List<String> list = saved(path);
		return list.get(list.size() - 1);
	}
}
