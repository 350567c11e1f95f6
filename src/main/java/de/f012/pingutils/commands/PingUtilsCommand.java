/*
 * Registers the /pingutils subcommands (alias pu) that show plugin info, reload the config, and
 * list, add and remove entries in four string lists held by ConfigManager: MOTDs and icon URLs,
 * each in a general and a "known" variant. Each handler reads a list through a getter, changes it
 * and writes it back through the matching setter. List commands number entries from zero, and that
 * number is the id the remove commands take; each clickable Delete link sends such an id plus a
 * "relist" argument so the list is printed again after the removal.
 */
package de.f012.pingutils.commands;

import de.f012.pingutils.PingUtils;
import de.f012.pingutils.managers.PlaceholderManager;
import de.f012.pluginlib.CustomCommand;
import de.f012.pluginlib.utils.Command;
import de.f012.pluginlib.utils.CommandGuide;
import de.f012.pluginlib.utils.RawSender;
import de.f012.pluginlib.utils.StringUtils;
import de.f012.pluginlib.utils.TellrawBuilder;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PingUtilsCommand extends CustomCommand
{
    /**
     * The plugin whose prefix, description and ConfigManager every handler below uses.
     */
    private PingUtils instance;

    public PingUtilsCommand(PingUtils instance)
    {
        // Registers "pingutils" with "pu" as alias, guarded by the pingutils.use permission.
        super(instance, "pingutils", "PingUtils main Command", "pingutils.use", "", new String[]{"pu"});
        this.instance = instance;

        // Subcommands are attached in the constructor, so they exist as soon as this command
        // object is registered.
        this.setupCommands();
    }

    private void setupCommands()
    {
        // Every subcommand below is added to this one Command object, each with a runnable and a
        // CommandGuide entry carrying its usage text and permission.
        Command cmd = this.getCommand();

        cmd.addExecutiveArgument("info", new Command.CommandRunnable() {
            @Override
            public void run(CommandSender sender, String[] args) {
                // StringUtils.getHumanList joins the author list from the plugin description into
                // one readable string.
                sender.sendMessage(instance.prefix + "§e" + instance.getDescription().getName() + " §bcreated by §e" + StringUtils.getHumanList(instance.getDescription().getAuthors()));
                sender.sendMessage(instance.prefix + "§bVersion: §e" + instance.getDescription().getVersion());
                sender.sendMessage(instance.prefix + "§bWebsite: §e" + instance.getDescription().getWebsite());
            }
        }, new CommandGuide.ExecutiveArgumentInfo("info", "Shows information about this Plugin.", "/pingutils info", "pingutils.info"));

        cmd.addExecutiveArgument("reload", new Command.CommandRunnable() {
            @Override
            public void run(CommandSender sender, String[] args) {
                // Re-reads the configuration through ConfigManager; the data store is not touched
                // here.
                instance.getConfigManager().reloadConfig();
                sender.sendMessage(instance.prefix + "§aConfig reloaded!");
            }
        }, new CommandGuide.ExecutiveArgumentInfo("reload", "Reloads the Configuration File.", "/pingutils reload", "pingutils.reload"));

        cmd.addExecutiveArgument("listmotds", new Command.CommandRunnable() {
            @Override
            public void run(CommandSender sender, String[] args) {
                sender.sendMessage(instance.prefix + " §bList of Motds:");

                // Entries are printed in list order, and the counter i is the zero-based id that
                // removemotd expects.
                List<String> motds = instance.getConfigManager().getRandomMotds();
                // An empty list ends the command right after the heading.
                if(motds.size() < 1) {
                    sender.sendMessage("§cNo Motds available!");
                    return;
                }

                int i = 0;
                for(String motd : motds) {
                    sender.sendMessage("§b[§e" + i + "§b] §aRaw: §7" + motd);
                    // The checkPlayer result decides both which player fills the preview
                    // placeholders and whether the clickable button is sent.
                    Player player = checkPlayer(sender);
                    // %newline% becomes a line break plus four spaces, so the second line of a
                    // two-line MOTD previews indented; placeholders are then filled for player,
                    // which may be null here.
                    String previewMotd = new PlaceholderManager(instance).replace(motd.replace("%newline%", "\n    "), player);
                    sender.sendMessage("     §aPreview: §r" + previewMotd);

                    // RawSender.sendRaw takes a Player, so when checkPlayer yields null the sender
                    // gets only the text lines, without the Delete button.
                    if(player != null) {
                        TellrawBuilder tb = new TellrawBuilder("     §e[§cDelete§e]");
                        // Clicking the button of entry 2 runs "/pingutils removemotd 2 relist",
                        // whose second argument makes removemotd print the list again.
                        tb.onClick(new TellrawBuilder.ClickEvent(TellrawBuilder.ClickAction.run_command, "/pingutils removemotd " + i + " relist"));
                        RawSender.sendRaw(player, tb.create());
                    }

                    // Puts an empty line between entries but not after the last one: with three
                    // MOTDs, separators follow ids 0 and 1 only.
                    if(i + 1 < motds.size()) {
                        sender.sendMessage("");
                    }

                    i++;
                }
            }
        }, new CommandGuide.ExecutiveArgumentInfo("listmotds", "Lists all available MOTDs.", "/pingutils listmotds", "pingutils.listmotds"));

        cmd.addExecutiveArgument("listicons", new Command.CommandRunnable() {
            @Override
            public void run(CommandSender sender, String[] args) {
                sender.sendMessage(instance.prefix + " §bList of Icons:");

                // Icons are listed only as their stored URLs; no preview is rendered.
                List<String> icons = instance.getConfigManager().getRandomIcons();
                if(icons.size() < 1) {
                    sender.sendMessage("§cNo Icons available!");
                    return;
                }

                int i = 0;
                for(String icon : icons) {
                    sender.sendMessage("§b[§e" + i + "§b] §aURL: §7" + icon);
                    Player player = checkPlayer(sender);

                    if(player != null) {
                        TellrawBuilder tb = new TellrawBuilder("§e[§cDelete§e]");
                        // The Delete link runs removeicon with this entry's id and "relist", so
                        // the icon list is shown again after the removal.
                        tb.onClick(new TellrawBuilder.ClickEvent(TellrawBuilder.ClickAction.run_command, "/pingutils removeicon " + i + " relist"));
                        RawSender.sendRaw(player, tb.create());
                    }

                    if(i + 1 < icons.size()) {
                        sender.sendMessage("");
                    }

                    i++;
                }
            }
        }, new CommandGuide.ExecutiveArgumentInfo("listicons", "Lists all available icons.", "/pingutils listicons", "pingutils.listicons"));

        cmd.addExecutiveArgument("listknownmotds", new Command.CommandRunnable() {
            @Override
            public void run(CommandSender sender, String[] args) {
                sender.sendMessage(instance.prefix + " §bList of Motds (For IP-Identified Players):");

                // Same flow as listmotds, but on the known-player list; its Delete links call
                // removeknownmotd, and it uses the pingutils.listmotds permission.
                List<String> motds = instance.getConfigManager().getRandomKnownMotds();
                if(motds.size() < 1) {
                    sender.sendMessage("§cNo Motds available!");
                    return;
                }

                int i = 0;
                for(String motd : motds) {
                    sender.sendMessage("§b[§e" + i + "§b] §aRaw: §7" + motd);
                    Player player = checkPlayer(sender);
                    String previewMotd = new PlaceholderManager(instance).replace(motd.replace("%newline%", "\n    "), player);
                    sender.sendMessage("     §aPreview: §r" + previewMotd);

                    if(player != null) {
                        TellrawBuilder tb = new TellrawBuilder("     §e[§cDelete§e]");
                        tb.onClick(new TellrawBuilder.ClickEvent(TellrawBuilder.ClickAction.run_command, "/pingutils removeknownmotd " + i + " relist"));
                        RawSender.sendRaw(player, tb.create());
                    }

                    if(i + 1 < motds.size()) {
                        sender.sendMessage("");
                    }

                    i++;
                }
            }
        }, new CommandGuide.ExecutiveArgumentInfo("listknownmotds", "Lists all available MOTDs for known players (IP-Identified)", "/pingutils listknownmotds", "pingutils.listmotds"));

        cmd.addExecutiveArgument("listknownicons", new Command.CommandRunnable() {
            @Override
            public void run(CommandSender sender, String[] args) {
                sender.sendMessage(instance.prefix + " §bList of Icons (For IP-Identified Players):");

                // Same flow as listicons, but on the known-player list; its Delete links call
                // removeknownicon, and it uses the pingutils.listicons permission.
                List<String> icons = instance.getConfigManager().getRandomKnownIcons();
                if(icons.size() < 1) {
                    sender.sendMessage("§cNo Icons available!");
                    return;
                }

                int i = 0;
                for(String icon : icons) {
                    sender.sendMessage("§b[§e" + i + "§b] §aURL: §7" + icon);
                    Player player = checkPlayer(sender);

                    if(player != null) {
                        TellrawBuilder tb = new TellrawBuilder("§e[§cDelete§e]");
                        tb.onClick(new TellrawBuilder.ClickEvent(TellrawBuilder.ClickAction.run_command, "/pingutils removeknownicon " + i + " relist"));
                        RawSender.sendRaw(player, tb.create());
                    }

                    if(i + 1 < icons.size()) {
                        sender.sendMessage("");
                    }

                    i++;
                }
            }
        }, new CommandGuide.ExecutiveArgumentInfo("listknownicons", "Lists all available icons for known players (IP-Identified)", "/pingutils listknownicons", "pingutils.listicons"));




        cmd.addExecutiveArgument("addmotd", new Command.CommandRunnable() {
            @Override
            public void run(CommandSender sender, String[] args) {
                // Arguments are rejoined with single spaces, so "/pingutils addmotd Hello User!"
                // stores "Hello User!"; any %newline% or placeholders stay raw in the stored text.
                StringBuilder sb = new StringBuilder();
                for(int i = 0; i < args.length; i++) {
                    sb.append(args[i]);
                    if(i + 1 < args.length) {
                        sb.append(" ");
                    }
                }
                // The list returned by the getter is appended to and then passed to the setter,
                // which stores it.
                List<String> motds = instance.getConfigManager().getRandomMotds();
                motds.add(sb.toString());
                instance.getConfigManager().setRandomMotds(motds);
                sender.sendMessage(instance.prefix + "§aMOTD set!");

            }
        }, new CommandGuide.ExecutiveArgumentInfo("addmotd", "Adds a MOTD to the MOTD list.", "/pingutils addmotd Hello User!", "pingutils.addmotd", new CommandGuide.ValueArgumentInfo("MOTD", "The Message of the Day.", "Hello User", true)));

        cmd.addExecutiveArgument("addknownmotd", new Command.CommandRunnable() {
            @Override
            public void run(CommandSender sender, String[] args) {
                StringBuilder sb = new StringBuilder();
                for(int i = 0; i < args.length; i++) {
                    sb.append(args[i]);
                    if(i + 1 < args.length) {
                        sb.append(" ");
                    }
                }
                // Same joining as addmotd, but the text goes into the known-player MOTD list.
                List<String> motds = instance.getConfigManager().getRandomKnownMotds();
                motds.add(sb.toString());
                instance.getConfigManager().setRandomKnownMotds(motds);
                sender.sendMessage(instance.prefix + "§aMOTD set!");

            }
        }, new CommandGuide.ExecutiveArgumentInfo("addknownmotd", "Adds a MOTD to the MOTD list for known users.", "/pingutils addknownmotd Hello %player_name%", "pingutils.addmotd", new CommandGuide.ValueArgumentInfo("MOTD", "The Message of the Day.", "Hello %player_name%", true)));

        cmd.addExecutiveArgument("addicon", new Command.CommandRunnable() {
            @Override
            public void run(CommandSender sender, String[] args) {
                StringBuilder sb = new StringBuilder();
                for(int i = 0; i < args.length; i++) {
                    sb.append(args[i]);
                    if(i + 1 < args.length) {
                        sb.append("%20");
                    }
                }
                String url = sb.toString();

                try {
                    // Only the URL syntax is checked; the URL object is discarded and nothing is
                    // fetched. Invalid input ends the command before the list changes.
                    new URL(url);
                } catch (MalformedURLException e) {
                    sender.sendMessage(instance.prefix + "§cInvalid URL!");
                    return;
                }

                List<String> urls = instance.getConfigManager().getRandomIcons();
                urls.add(url);
                instance.getConfigManager().setRandomIcons(urls);
                sender.sendMessage(instance.prefix + "§aIcon set!");
            }
        }, new CommandGuide.ExecutiveArgumentInfo("addicon", "Adds an Icon to the Icon list.", "/pingutils addicon http://pingutils.example/image.png", "pingutils.addicon", new CommandGuide.ValueArgumentInfo("URL", "The URL heading to the Icon.", "http://domain.tld/image.png", true)));

        cmd.addExecutiveArgument("addknownicon", new Command.CommandRunnable() {
            @Override
            public void run(CommandSender sender, String[] args) {
                // Same joining and URL check as addicon, but the URL goes into the known-player
                // icon list.
                StringBuilder sb = new StringBuilder();
                for(int i = 0; i < args.length; i++) {
                    sb.append(args[i]);
                    if(i + 1 < args.length) {
                        sb.append("%20");
                    }
                }
                String url = sb.toString();

                try {
                    new URL(url);
                } catch (MalformedURLException e) {
                    sender.sendMessage(instance.prefix + "§cInvalid URL!");
                    return;
                }

                List<String> urls = instance.getConfigManager().getRandomKnownIcons();
                urls.add(url);
                instance.getConfigManager().setRandomKnownIcons(urls);
                sender.sendMessage(instance.prefix + "§aIcon set!");
            }
        }, new CommandGuide.ExecutiveArgumentInfo("addknownicon", "Adds an Icon to the Icon list for known users.", "/pingutils addknownicon http://pingutils.example/%player_name%.png", "pingutils.addicon", new CommandGuide.ValueArgumentInfo("URL", "The URL heading to the Icon.", "http://domain.tld/image.png", true)));

        cmd.addExecutiveArgument("removemotd", new Command.CommandRunnable() {
            @Override
            public void run(CommandSender sender, String[] args) {
                List<String> motdsList = instance.getConfigManager().getRandomMotds();
                // Removal works on a fresh ArrayList copy of the configured list, and that copy is
                // written back through the setter.
                ArrayList<String> motds = new ArrayList<>(motdsList);

                int id = 0;
                try {
                    // Parses the id that listmotds shows; text that is not a number stops the
                    // command with an error.
                    id = Integer.parseInt(args[0]);
                } catch (NumberFormatException e) {
                    sender.sendMessage(instance.prefix + "§cInvalid ID");
                    return;
                }

                // Negative ids are rejected before the index is used.
                if(id < 0) {
                    sender.sendMessage(instance.prefix + "§cID must be positive!");
                    return;
                }

                // Valid ids run from 0 to size-1: with 3 MOTDs, id 2 passes and id 3 is rejected;
                // on an empty list size-1 is -1, so every id is rejected.
                if(id > motds.size()  - 1) {
                    sender.sendMessage(instance.prefix + "§cID too big!");
                    return;
                }

                // Later entries move down by one, so ids from an earlier listing no longer match;
                // this is why the Delete links ask for a relist.
                motds.remove(id);

                instance.getConfigManager().setRandomMotds(motds);
                sender.sendMessage(instance.prefix + "§aMotd removed");

                // Any second argument, not only "relist", reprints the list by dispatching
                // listmotds as the same sender.
                if(args.length > 1) {
                    instance.getServer().dispatchCommand(sender, "pingutils listmotds");
                }
            }
        }, new CommandGuide.ExecutiveArgumentInfo("removemotd", "Removes a MOTD from the MOTD list.", "/pingutils removemotd 6", "pingutils.removemotd", new CommandGuide.ValueArgumentInfo("id", "The ID of the MOTD.", "5", true), new CommandGuide.ValueArgumentInfo("relist", "If the leftover MOTDs should be listed after this command.", false)));

        cmd.addExecutiveArgument("removeknownmotd", new Command.CommandRunnable() {
            @Override
            public void run(CommandSender sender, String[] args) {
                // Same id checks and flow as removemotd, on the known-player MOTD list; it is
                // guarded by the pingutils.removemotd permission.
                List<String> motdsList = instance.getConfigManager().getRandomKnownMotds();
                ArrayList<String> motds = new ArrayList<>(motdsList);

                int id = 0;
                try {
                    id = Integer.parseInt(args[0]);
                } catch (NumberFormatException e) {
                    sender.sendMessage(instance.prefix + "§cInvalid ID");
                    return;
                }

                if(id < 0) {
                    sender.sendMessage(instance.prefix + "§cID must be positive!");
                    return;
                }

                if(id > motds.size()  - 1) {
                    sender.sendMessage(instance.prefix + "§cID too big!");
                    return;
                }

                motds.remove(id);

                instance.getConfigManager().setRandomKnownMotds(motds);
                sender.sendMessage(instance.prefix + "§aMotd removed");

                if(args.length > 1) {
                    instance.getServer().dispatchCommand(sender, "pingutils listknownmotds");
                }
            }
        }, new CommandGuide.ExecutiveArgumentInfo("removeknownmotd", "Removes a MOTD from the MOTD list (for known players).", "/pingutils removeknownmotd 6", "pingutils.removemotd", new CommandGuide.ValueArgumentInfo("id", "The ID of the MOTD.", "5", true), new CommandGuide.ValueArgumentInfo("relist", "If the leftover MOTDs should be listed after this command.", false)));

        cmd.addExecutiveArgument("removeicon", new Command.CommandRunnable() {
            @Override
            public void run(CommandSender sender, String[] args) {
                // Same id rules as removemotd, applied to the icon URL list: with 4 URLs, ids 0 to
                // 3 are accepted.
                List<String> urlsList = instance.getConfigManager().getRandomIcons();
                ArrayList<String> urls = new ArrayList<>(urlsList);

                int id = 0;
                try {
                    id = Integer.parseInt(args[0]);
                } catch (NumberFormatException e) {
                    sender.sendMessage(instance.prefix + "§cInvalid ID");
                    return;
                }

                if(id < 0) {
                    sender.sendMessage(instance.prefix + "§cID must be positive!");
                    return;
                }

                if(id > urls.size()  - 1) {
                    sender.sendMessage(instance.prefix + "§cID too big!");
                    return;
                }

                urls.remove(id);

                instance.getConfigManager().setRandomIcons(urls);
                sender.sendMessage(instance.prefix + "§aIcon removed.");

                // Any second argument reprints the remaining icons through listicons, run as the
                // same sender.
                if(args.length > 1) {
                    instance.getServer().dispatchCommand(sender, "pingutils listicons");
                }
            }
        }, new CommandGuide.ExecutiveArgumentInfo("removeicon", "Removes an icon from the Icon list.", "/pingutils removeicon 6", "pingutils.removeicon", new CommandGuide.ValueArgumentInfo("id", "The ID of the Icon's URL.", "2", true), new CommandGuide.ValueArgumentInfo("relist", "If the leftover icon URLs shoult be listed after this command.", false)));

        cmd.addExecutiveArgument("removeknownicon", new Command.CommandRunnable() {
            @Override
            public void run(CommandSender sender, String[] args) {
                // Same flow as removeicon, on the known-player icon list; it is guarded by the
                // pingutils.removeicon permission.
                List<String> urlsList = instance.getConfigManager().getRandomKnownIcons();
                ArrayList<String> urls = new ArrayList<>(urlsList);

                int id = 0;
                try {
                    id = Integer.parseInt(args[0]);
                } catch (NumberFormatException e) {
                    sender.sendMessage(instance.prefix + "§cInvalid ID");
                    return;
                }

                if(id < 0) {
                    sender.sendMessage(instance.prefix + "§cID must be positive!");
                    return;
                }

                if(id > urls.size()  - 1) {
                    sender.sendMessage(instance.prefix + "§cID too big!");
                    return;
                }

                urls.remove(id);

                instance.getConfigManager().setRandomKnownIcons(urls);
                sender.sendMessage(instance.prefix + "§aIcon removed.");

                // Any second argument reprints the remaining known-player icons through
                // listknownicons.
                if(args.length > 1) {
                    instance.getServer().dispatchCommand(sender, "pingutils listknownicons");
                }
            }
        }, new CommandGuide.ExecutiveArgumentInfo("removeknownicon", "Removes an icon from the Icon list (for known Players).", "/pingutils removeknownicon 6", "pingutils.removeicon", new CommandGuide.ValueArgumentInfo("id", "The ID of the Icon's URL.", "2", true), new CommandGuide.ValueArgumentInfo("relist", "If the leftover icon URLs shoult be listed after this command.", false)));
    }
}
