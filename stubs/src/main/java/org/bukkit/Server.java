// Stand-in for the Bukkit server: the server itself, run as a console that turns typed lines into
// what players do.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    /** Where players' messages, broadcasts and the console's answers are printed. */
    public final PrintStream out;
    private final File pluginsFolder;
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
    private final List<ShapedRecipe> recipes = new ArrayList<ShapedRecipe>();
    private final Map<String, Player> players = new LinkedHashMap<String, Player>();
    private final CommandSender console;
    private Block sign;

    public Server(File folder, PrintStream out) {
        this.out = out;
        this.pluginsFolder = new File(folder, "plugins");
        this.console = message -> out.println(message);
        Bukkit.setServer(this);
    }

    /** Runs in a folder that holds plugins/: enables every jar there, then reads lines until stop. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        File[] jars = server.pluginsFolder.listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(jar);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.run(line);
        }
        server.stop();
    }

    /** Loads a plug-in's jar (or its folder of classes) and enables it. */
    public void load(File file) {
        try {
            JavaPlugin plugin = JavaPlugin.load(this, file, pluginsFolder);
            plugins.add(plugin);
            plugin.onEnable();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
    }

    /** Carries out one console line. */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            if (words[0].equals("join")) {
                boolean op = words.length > 2 && words[2].equals("op");
                Collection<String> permissions = words.length > 2 ? Arrays.asList(words[2].toLowerCase().split(",")) : Collections.<String>emptyList();
                Player player = new Player(words[1], op, permissions);
                players.put(words[1], player);
                pluginManager.callEvent(new PlayerJoinEvent(player));
            } else if (words[0].startsWith("/")) {
                command(console, words);
            } else if (words.length > 1 && words[1].startsWith("/")) {
                command(player(words[0]), Arrays.copyOfRange(words, 1, words.length));
            } else if (words[0].equals("sign")) {
                String[] lines = { line.trim().split("\\s+", 3)[2], "", "", "" };
                sign = new Block(Material.WALL_SIGN, new Sign(lines));
                pluginManager.callEvent(new SignChangeEvent(player(words[1]), lines));
                out.println("sign: " + String.join(" | ", lines));
            } else if (words[0].equals("click")) {
                pluginManager.callEvent(new PlayerInteractEvent(player(words[1]), Action.RIGHT_CLICK_BLOCK, sign));
            } else if (words[0].equals("craft")) {
                craft(player(words[1]), words);
            } else if (words[0].equals("drink")) {
                Player player = player(words[1]);
                int slot = Integer.parseInt(words[2]);
                ItemStack item = player.getInventory().getItem(slot);
                player.getInventory().setItem(slot, null);
                pluginManager.callEvent(new PlayerItemConsumeEvent(player, item));
            } else if (words[0].equals("inv")) {
                out.println(player(words[1]));
            } else if (!words[0].isEmpty()) {
                out.println("unknown line: " + line);
            }
        } catch (RuntimeException e) {
            out.println("error: " + e);
        }
    }

    private Player player(String name) {
        Player player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    /** Sends the command's usage from plugin.yml when the plug-in returns false. */
    private void command(CommandSender sender, String[] words) {
        String label = words[0].substring(1);
        for (JavaPlugin plugin : plugins) {
            Map<String, Object> command = plugin.getDescription().getCommands().get(label.toLowerCase());
            if (command != null) {
                if (!plugin.onCommand(sender, new Command(label.toLowerCase()), label, Arrays.copyOfRange(words, 1, words.length))
                        && command.get("usage") != null) {
                    sender.sendMessage(command.get("usage").toString().replace("<command>", label));
                }
                return;
            }
        }
        out.println("Unknown command: " + label);
    }

    private void craft(Player player, String[] words) {
        Material[] grid = new Material[9];
        for (int i = 0; i < 9; i++) {
            grid[i] = Material.valueOf(words[2 + i / 3].split(",")[i % 3].toUpperCase());
        }
        for (ShapedRecipe recipe : recipes) {
            if (recipe.matches(grid)) {
                player.getInventory().addItem(recipe.getResult());
                return;
            }
        }
        out.println("no recipe");
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public void addRecipe(ShapedRecipe recipe) {
        recipes.add(recipe);
    }

    /** The player of that exact name, else the first whose name starts with it, ignoring case. */
    public Player getPlayer(String name) {
        // Unlike Bukkit's server, which matches the exact name ignoring case and prefers the
        // shortest name among prefix matches, the exact check here is case-sensitive and the
        // earliest join wins.
        if (players.containsKey(name)) {
            return players.get(name);
        }
        for (Player player : players.values()) {
            if (player.getName().toLowerCase().startsWith(name.toLowerCase())) {
                return player;
            }
        }
        return null;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public void broadcastMessage(String message) {
        // Bukkit delivers a broadcast to the players; here it is only printed with a [Broadcast]
        // tag.
        out.println("[Broadcast] " + message);
    }
}
