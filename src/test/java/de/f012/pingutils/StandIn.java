package de.f012.pingutils;

import com.comphenix.protocol.ProtocolLibrary;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R2.CraftServer;

/**
 * Test helper: the stand-in server (stubs/) started in a folder with PingUtils as built, and the ProtocolLib
 * stand-in when asked, and what it prints. Icons point at red.png and <name>.png in that folder, not the network.
 */
public class StandIn {

	public final File folder;
	public final CraftServer server;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;

	public StandIn(File folder, boolean protocolLib) throws Exception {
		this.folder = folder;
		// Written only on a folder's first start, so a restart keeps what set() changed.
		if (!file("config.yml").exists()) {
			png("red.png", 64, Color.RED);
			png("Steve.png", 64, Color.GREEN);
			YamlConfiguration config = new YamlConfiguration();
			config.set("PingUtils2.icon.list", Collections.singletonList("file:" + folder + "/red.png"));
			config.set("PingUtils2.headAPI", "file:" + folder + "/%player_name%.png");
			config.save(file("config.yml"));
		}
		// Captured before start so start-up log lines reach the first run(); stop() must restore
		// it.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = new CraftServer(folder);
		File pingUtils = jar(PingUtils.class);
		server.start(protocolLib ? new File[] {pingUtils, jar(ProtocolLibrary.class)} : new File[] {pingUtils});
	}

	/** Runs console lines and gives all that was printed since the last call. */
	public String run(String... lines) throws IOException {
		for (String line : lines) {
			server.console(line);
		}
		// Decoded as UTF-8 like the capturing stream, keeping § intact.
		String printed = new String(out.toByteArray(), StandardCharsets.UTF_8);
		out.reset();
		return printed;
	}

	/** Sets a value in config.yml on disk, then runs /pu reload. */
	public String set(String path, Object value) throws IOException {
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file("config.yml"));
		config.set(path, value);
		config.save(file("config.yml"));
		// Reload output goes to the caller, so the next run() starts clean.
		return run("pu reload");
	}

	public File file(String name) {
		return new File(folder, "plugins/PingUtils/" + name);
	}

	/** The text of a file in the plugin's data folder. */
	public String read(String name) throws IOException {
		return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
	}

	public void png(String name, int width, Color color) throws IOException {
		// Height is always 64; only pixel (0,0) gets the colour, the rest stays black.
		BufferedImage image = new BufferedImage(width, 64, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, color.getRGB());
		ImageIO.write(image, "PNG", new File(folder, name));
	}

	public void stop() {
		server.stop();
		System.setOut(stdout);
	}

	private static File jar(Class<?> mainClass) throws Exception {
		// Where the class was loaded from: the jar or folder the server starts as a plugin.
		return new File(mainClass.getProtectionDomain().getCodeSource().getLocation().toURI());
	}
}
