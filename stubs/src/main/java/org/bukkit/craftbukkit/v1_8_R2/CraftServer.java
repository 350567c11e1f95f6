/*
 * Stand-in for CraftBukkit v1_8_R2, the Minecraft 1.8 server (stubs/). Not the real server: it loads the
 * plugin jars named on its command line, keeps their data in plugins/<name>/ under the working folder and
 * reads console lines from standard input until "stop":
 *   join <name> <ip>   a client connects (offline-mode UUID)    ping <ip>          a client asks for the server list
 *   chat <name> <text> that player types text (/... a command)  op <name>          that player becomes op
 *   anything else      a console command (tellraw <name> <json> is the vanilla one)
 */
package org.bukkit.craftbukkit.v1_8_R2;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.util.CachedServerIcon;

public class CraftServer implements Server {

	private final File folder;
	private final PluginManager pluginManager = new PluginManager();
	private final SimpleCommandMap commandMap = new SimpleCommandMap();
	private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
	private final Set<String> ops = new HashSet<>();
	/** name and last join of every player that joined, by UUID (the real server's usercache) */
	private final File userCacheFile;
	private final YamlConfiguration userCache;
	/** what sends the status packet on to the client: ProtocolLib hooks in here */
	private final List<Consumer<StatusPing>> statusSenders = new ArrayList<>();
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			System.out.println(message);
		}

		@Override
		public boolean hasPermission(String name) {
			return true;
		}

		@Override
		public Server getServer() {
			return CraftServer.this;
		}

		@Override
		public String getName() {
			return "CONSOLE";
		}
	};

	public CraftServer(File folder) {
		this.folder = folder;
		this.userCacheFile = new File(folder, "usercache.yml");
		this.userCache = YamlConfiguration.loadConfiguration(userCacheFile);
		commandMap.register("minecraft", new Command("tellraw") {
			@Override
			public boolean execute(CommandSender sender, String label, String[] args) {
				CraftPlayer player = args.length < 2 ? null : players.get(args[0].toLowerCase());
				if (player == null) {
					sender.sendMessage("Usage: /tellraw <online player> <raw json message>");
				} else {
					// Prints the JSON text as given, while vanilla tellraw parses it and rejects
					// malformed JSON with an error.
					System.out.println("[" + player.getName() + "] json: " + String.join(" ", Arrays.copyOfRange(args, 1, args.length)));
				}
				return true;
			}
		});
	}

	public static void main(String[] args) throws Exception {
		File[] jars = new File[args.length];
		for (int i = 0; i < args.length; i++) {
			jars[i] = new File(args[i]);
		}
		CraftServer server = new CraftServer(new File("."));
		server.start(jars);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				server.console(line.trim());
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
		}
		server.stop();
	}

	public void start(File... jars) throws Exception {
		pluginManager.loadPlugins(this, new File(folder, "plugins"), jars);
	}

	public void stop() {
		pluginManager.disablePlugins();
	}

	/** Runs one console line. */
	public void console(String line) throws IOException {
		String[] words = line.split(" ", 3);
		switch (words[0]) {
		case "join":
			join(words[1], words[2]);
			break;
		case "ping":
			ping(words[1]);
			break;
		case "chat":
			CraftPlayer player = players.get(words[1].toLowerCase());
			if (player == null) {
				System.out.println("No player " + words[1] + " is online");
			} else if (words[2].startsWith("/")) {
				dispatchCommand(player, words[2].substring(1));
			} else {
				System.out.println("<" + player.getName() + "> " + words[2]);
			}
			break;
		case "op":
			ops.add(words[1].toLowerCase());
			System.out.println("Opped " + words[1]);
			break;
		default:
			if (!line.isEmpty()) {
				dispatchCommand(console, line);
			}
		}
	}

	private void join(String name, String ip) throws IOException {
		UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		userCache.set(id + ".name", name);
		userCache.set(id + ".lastPlayed", System.currentTimeMillis());
		userCache.save(userCacheFile);
		// The port is always 25565 here, while the real server gives the client's connection
		// address with the client's own source port.
		CraftPlayer player = new CraftPlayer(id, new InetSocketAddress(InetAddress.getByName(ip), 25565));
		players.put(name.toLowerCase(), player);
		System.out.println(name + " joined the game");
		pluginManager.callEvent(new PlayerJoinEvent(player));
	}

	private void ping(String ip) throws IOException {
		ServerListPingEvent event = new ServerListPingEvent(InetAddress.getByName(ip), "A Minecraft Server", players.size(), getMaxPlayers());
		pluginManager.callEvent(event);
		StatusPing status = new StatusPing(event);
		for (Consumer<StatusPing> sender : statusSenders) {
			sender.accept(status);
		}
		System.out.println("motd: " + status.motd);
		System.out.println("players: " + status.online + "/" + status.max);
		System.out.println("icon: " + (status.icon == null ? "none" : status.icon.getData()));
	}

	public SimpleCommandMap getCommandMap() {
		return commandMap;
	}

	public List<Consumer<StatusPing>> getStatusSenders() {
		return statusSenders;
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public int getMaxPlayers() {
		// Fixed at 20 in this stub, while the real server returns the max-players value from
		// server.properties.
		return 20;
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

	@Override
	public OfflinePlayer getOfflinePlayer(UUID id) {
		// Always a new object with no address, even for a player who is online, while Bukkit
		// returns that online Player itself.
		return new CraftPlayer(id, null);
	}

	@Override
	public CachedServerIcon loadServerIcon(BufferedImage image) throws Exception {
		if (image == null || image.getWidth() != 64 || image.getHeight() != 64) {
			throw new IllegalArgumentException("Must be 64 pixels wide and 64 pixels high");
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "PNG", png);
		String data = "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray());
		return () -> data;
	}

	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		if (commandMap.dispatch(sender, commandLine)) {
			return true;
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
		return false;
	}

	@Override
	public CommandSender getConsoleSender() {
		return console;
	}

	/** The server-list answer the client gets: the status packet. */
	public static class StatusPing {

		public String motd;
		public int online;
		public int max;
		public CachedServerIcon icon;

		private StatusPing(ServerListPingEvent event) {
			this.motd = event.getMotd();
			this.online = event.getNumPlayers();
			this.max = event.getMaxPlayers();
			this.icon = event.getServerIcon();
		}
	}

	/** A player who joined; offline (no address) when made from a UUID. */
	private class CraftPlayer implements Player {

		private final UUID id;
		private final InetSocketAddress address;

		private CraftPlayer(UUID id, InetSocketAddress address) {
			this.id = id;
			this.address = address;
		}

		@Override
		public String getName() {
			return userCache.getString(id + ".name");
		}

		@Override
		public UUID getUniqueId() {
			return id;
		}

		@Override
		public boolean isBanned() {
			// Always false in this stub, while the real server checks its ban list.
			return false;
		}

		@Override
		public long getLastPlayed() {
			Object lastPlayed = userCache.get(id + ".lastPlayed");
			return lastPlayed instanceof Number ? ((Number) lastPlayed).longValue() : 0;
		}

		@Override
		public InetSocketAddress getAddress() {
			return address;
		}

		@Override
		public void sendMessage(String message) {
			System.out.println("[" + getName() + "] " + message);
		}

		@Override
		public boolean hasPermission(String name) {
			// Only ops get a permission here, whatever its name, while Bukkit also grants every
			// player the permissions whose default is true, plus those given through permission
			// attachments.
			return ops.contains(getName().toLowerCase());
		}

		@Override
		public Server getServer() {
			return CraftServer.this;
		}
	}
}
