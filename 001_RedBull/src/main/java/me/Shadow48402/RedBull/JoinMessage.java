/*
 * Sends update notices to joining players who hold RedBull.update, using the update flag, version
 * string and size that RedBull sets in onEnable; with JoinMessageDev on, it also broadcasts a
 * notice when one fixed player name joins.
 */
package me.Shadow48402.RedBull;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinMessage implements Listener {

  public RedBull plugin;

  public JoinMessage(RedBull plugin) {
    this.plugin = plugin;
  }


  @EventHandler
  public void onPlayerJoin(PlayerJoinEvent event)
  {
    Player player = event.getPlayer();

    // Reads config through the static RedBull.plugin, which onEnable sets, rather than the plugin
    // field.
    if ((RedBull.plugin.getConfig().getBoolean("JoinMessageDev")) && ("PluginMaker".equals(player.getName()))) {
      Bukkit.broadcastMessage(ChatColor.GOLD + player.getName() + ChatColor.GREEN + " the maker of the RedBull plugin joined this server!");
    }

    // The player must hold the permission and an update must be flagged, or nothing more is sent.
    if ((!player.hasPermission("RedBull.update")) || (!RedBull.update)) {
          return;
    }

    player.sendMessage(ChatColor.WHITE + "[" + ChatColor.DARK_AQUA + RedBull.plugin.getConfig().getString("Prefix") + ChatColor.WHITE + "] " + " An update is available: " + RedBull.name + "(" + RedBull.size + " bytes");
    player.sendMessage("Type /update if you would like to update.");
  }
}
