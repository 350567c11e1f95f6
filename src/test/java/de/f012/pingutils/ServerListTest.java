package de.f012.pingutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ServerListTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private StandIn server;

	@Before
	public void start() throws Exception {
		server = new StandIn(tmp.getRoot(), true);
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void randomMotdWithPlaceholders() throws Exception {
		// With Steve online the real count is 1 of 20. The players line shows 1000 instead because
		// of the fake limit, but these placeholders still use the real numbers; &a becomes §a and
		// %newline% becomes a line break.
		server.set("PingUtils2.motd.list", Arrays.asList("&aOne %real_curr_online%/%real_max_online%%newline%x", "Two"));
		server.run("join Steve 127.0.0.2");
		String seen = "";
		// Forty pings make it very likely that the random pick returns both entries at least once.
		for (int i = 0; i < 40; i++) {
			seen += server.run("ping 127.0.0.3");
		}
		assertTrue(seen.contains("motd: §aOne 1/20\nx\n"));
		assertTrue(seen.contains("motd: Two\n"));
	}

	@Test
	public void emptyOrDisabledMotdLeavesTheServersOwn() throws Exception {
		server.set("PingUtils2.motd.list", Collections.emptyList());
		String ping = server.run("ping 127.0.0.3");
		// An empty list logs a warning and leaves the server's own MOTD.
		assertTrue(ping.contains("[WARNING] [PingUtils] Random MOTDs enabled but no MOTD provided!"));
		assertTrue(ping.contains("motd: A Minecraft Server\n"));

		server.set("PingUtils2.motd.list", Collections.singletonList("Hello"));
		// A disabled list gives the same result even when it has an entry.
		server.set("PingUtils2.motd.enabled", false);
		assertTrue(server.run("ping 127.0.0.3").contains("motd: A Minecraft Server\n"));
	}

	@Test
	public void knownPlayerGetsKnownMotd() throws Exception {
		server.set("PingUtils2.motd.knownList", Collections.singletonList("%player_name% %player_is_banned% %player_last_played%"));
		server.set("PingUtils2.motd.list", Collections.singletonList("general"));
		server.set("PingUtils2.dateFormat", "yyyy");
		server.run("join Steve 127.0.0.2");
		// The IP is stored with dashes in place of dots, because configuration paths are split on
		// dots.
		assertTrue(server.read("data.yml").contains("127-0-0-2: 5627dd98-e6be-3c21-b8a8-e92344183641"));

		// With dateFormat set to yyyy, %player_last_played% shrinks to the year, so the expected
		// text can be built at test time.
		String year = new SimpleDateFormat("yyyy").format(new Date());
		assertTrue(server.run("ping 127.0.0.2").contains("motd: Steve false " + year + "\n"));
		assertTrue(server.run("ping 127.0.0.3").contains("motd: general\n"));
	}

	@Test
	public void iconsFromTheListsAndTheFallback() throws Exception {
		server.run("join Steve 127.0.0.2");
		// The unknown IP gets red.png from icon.list, and Steve's IP gets Steve.png through
		// headAPI.
		assertEquals(Color.RED, icon(server.run("ping 127.0.0.3")));
		assertEquals(Color.GREEN, icon(server.run("ping 127.0.0.2")));

		// The image is 65 pixels wide, one more than the other icons, so loading it fails. The
		// known player then gets the general red icon.
		server.png("wide.png", 65, Color.BLUE);
		server.set("PingUtils2.icon.knownList", Collections.singletonList("file:" + tmp.getRoot() + "/wide.png"));
		String ping = server.run("ping 127.0.0.2");
		assertTrue(ping.contains("[SEVERE] [PingUtils] Error while loading random Icon (for known Players): file:"));
		assertEquals(Color.RED, icon(ping));

		server.set("PingUtils2.icon.list", Collections.singletonList("file:/no/such/icon.png"));
		ping = server.run("ping 127.0.0.3");
		assertTrue(ping.contains("[SEVERE] [PingUtils] Error while loading random Icon: file:/no/such/icon.png"));
		// With the general icon broken too, the line right after the players count reads "icon:
		// none".
		assertTrue(ping.contains("/1000\nicon: none\n"));
	}

	@Test
	public void fakeLimit() throws Exception {
		// The fake limit raises the shown maximum to 1000; turned off, it falls back to the real
		// 20.
		assertTrue(server.run("ping 127.0.0.3").contains("players: 0/1000\n"));
		server.set("PingUtils2.fakelimit.enabled", false);
		assertTrue(server.run("ping 127.0.0.3").contains("players: 0/20\n"));
	}

	@Test
	public void fakeOnlineCountThroughProtocolLib() throws Exception {
		server.set("PingUtils2.fakeonline.enabled", true);
		server.set("PingUtils2.fakeonline.min", 1);
		server.set("PingUtils2.fakeonline.max", 1000000);
		server.set("PingUtils2.fakeonline.staySeconds", 3600);
		// The server is restarted after these settings, while turning the feature off further down
		// needs only the reload done by set.
		server.stop();
		server = new StandIn(tmp.getRoot(), true);
		int online = online(server.run("ping 127.0.0.3"));
		assertTrue(online >= 1 && online <= 1000000);
		// With staySeconds at 3600, a second ping gets the same count.
		assertEquals(online, online(server.run("ping 127.0.0.3")));

		server.set("PingUtils2.fakeonline.min", 7);
		server.set("PingUtils2.fakeonline.max", 7);
		server.set("PingUtils2.fakeonline.staySeconds", 0);
		server.stop();
		server = new StandIn(tmp.getRoot(), true);
		// With min and max both 7, the random count can only be 7.
		assertEquals(7, online(server.run("ping 127.0.0.3")));

		server.set("PingUtils2.fakeonline.enabled", false);
		// Turned off, the count is the real one, which is 0 because no one joined.
		assertEquals(0, online(server.run("ping 127.0.0.3")));
	}

	private static int online(String ping) {
		Matcher players = Pattern.compile("players: (\\d+)/").matcher(ping);
		assertTrue(ping, players.find());
		return Integer.parseInt(players.group(1));
	}

	private static Color icon(String ping) throws Exception {
		Matcher icon = Pattern.compile("icon: data:image/png;base64,(\\S+)").matcher(ping);
		assertTrue(ping, icon.find());
		// png paints only pixel (0, 0), so that pixel alone identifies the icon.
		return new Color(ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(icon.group(1)))).getRGB(0, 0));
	}
}
