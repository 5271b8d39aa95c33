/*
 * Turns player-made signs into RedBull dispensers and hands out a potion when such a sign is
 * right-clicked. onSignChange rewrites a sign whose first line is "[RBGET]" into a coloured
 * header, but only for players with RedBull.sign. onClick later recognises that exact coloured
 * header and, if the player's cooldown allows, gives a renamed speed potion, plays a sound and
 * sends the configured message. The two handlers depend on building the same header string.
 */
package me.Shadow48402.RedBull.Listeners;

import me.Shadow48402.RedBull.RedBull;
import me.Shadow48402.RedBull.Utils.Cooldowns;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.Potion;
import org.bukkit.potion.PotionType;

public class SignListener implements Listener
{
	private RedBull plugin;
	/**
	 * getMessage is overwritten on each successful click with the translated GetMessage text.
	 */
	public String giveMessage, getMessage;
		
		public SignListener(RedBull plugin)
		{
			this.plugin = plugin;
		}
		
		@EventHandler
		public void onSignChange(SignChangeEvent e)
		{
			// Without permission the "[RBGET]" text is left as typed, so such a sign never matches
			// the coloured header that onClick looks for.
			if(e.getLine(0).equalsIgnoreCase("[RBGET]"))
			{
				if(e.getPlayer().hasPermission("RedBull.sign"))
				{
					e.setLine(0, ChatColor.GRAY + "[" + ChatColor.AQUA + "RB" + ChatColor.BLUE + "GET" +  ChatColor.GRAY + "]");
					e.setLine(1, ChatColor.GOLD + "Click here to");
					e.setLine(2, ChatColor.GOLD + "get RedBull!");
				}
				else
				{
					e.getPlayer().sendMessage(ChatColor.WHITE + "[" + ChatColor.DARK_AQUA + this.plugin.getConfig().getString("Prefix") + ChatColor.WHITE + "] " + ChatColor.RED + "You don't have the permissions to do this!");
				}
			}
		}
		
		@EventHandler
		public void onClick(PlayerInteractEvent e)
		{
			Action action = e.getAction();
			// Clicks on air have no block, so this return keeps getType from being called on null.
			if (e.getClickedBlock() == null)
			{
				return;
			}
			Material block = e.getClickedBlock().getType();
			
			// 63 = sign post, 68 = wall sign
			if (action == Action.RIGHT_CLICK_BLOCK && (block.getId() == 63 || block.getId() == 68))
			{
				Sign s = (Sign) e.getClickedBlock().getState();
				
				Player player = e.getPlayer();
				
				// The header must match onSignChange's colour codes exactly; only the letter case
				// is ignored.
				if (s.getLine(0).equalsIgnoreCase(ChatColor.GRAY + "[" + ChatColor.AQUA + "RB" + ChatColor.BLUE + "GET" + ChatColor.GRAY + "]"))
					{
						// Nothing is given unless tryCooldown returns true for this player under
						// the "GetCommand" key and the configured Cooldown value.
						if(Cooldowns.tryCooldown(player, "GetCommand", this.plugin.getConfig().getInt("Cooldown")))
						{
							// Speed potion at level 2, not splash, with extended duration.
							Potion potion = new Potion(PotionType.SPEED, 2, false, true);
							ItemStack potionstack = potion.toItemStack(1);
							ItemMeta pmeta = potionstack.getItemMeta();
							pmeta.setDisplayName(ChatColor.GOLD + "RedBull");
							potionstack.setItemMeta(pmeta);
							
							player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.ENDERDRAGON_GROWL, 0.2F, 1.0F);
							
							player.getInventory().addItem(new ItemStack[] { potionstack });
							
							// Turns & colour codes in the configured text into § codes, so
							// "&aEnjoy" shows as green "Enjoy".
							this.getMessage = this.plugin.getConfig().getString("GetMessage").replaceAll("&", "§");
							player.sendMessage(ChatColor.WHITE + "[" + ChatColor.DARK_AQUA + this.plugin.getConfig().getString("Prefix") + ChatColor.WHITE + "] " +  ChatColor.RESET + this.getMessage);
						}
					}
			}
		}
}
