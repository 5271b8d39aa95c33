/*
 * Announces server-wide when one specific player name joins, provided the config flag
 * JoinMessageDev is true. The check runs on every PlayerJoinEvent once this listener is
 * registered.
 */
package me.Shadow48402.RedBull.Listeners;

import me.Shadow48402.RedBull.RedBull;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinMessage implements Listener{

	public RedBull plugin;
	
	public JoinMessage(RedBull plugin)
	{
		this.plugin = plugin;
	}
	
	    
	    @EventHandler
	    public void onPlayerJoin(PlayerJoinEvent event) {
	        Player player = event.getPlayer();
	        // Both conditions must hold: an exact, case-sensitive name match and the config
	        // boolean, which reads as false when the key is absent.
	        if("example_dev".equals(player.getName()) && RedBull.plugin.getConfig().getBoolean("JoinMessageDev")) {
	        	Bukkit.broadcastMessage(ChatColor.GOLD + player.getName() + ChatColor.GREEN + " the maker of the RedBull plugin joined this server!");
	        }
	    }
}
