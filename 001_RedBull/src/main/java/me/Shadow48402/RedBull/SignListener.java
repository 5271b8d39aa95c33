/*
 * Turns signs whose first line is typed as [RBGET] into coloured RedBull signs, and gives the
 * named speed potion to players who right-click them. Clicks are recognised only by the exact
 * coloured header written on creation, so both strings must stay identical. Giving uses the
 * GetCommand cooldown key, the Cooldown and GetMessage config values, and the same potion build as
 * /rb get.
 */
package me.Shadow48402.RedBull;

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

public class SignListener
  implements Listener
{
  private RedBull plugin;
  public String giveMessage;
  public String getMessage;

  public SignListener(RedBull plugin)
  {
    this.plugin = plugin;
  }

  @EventHandler
  public void onSignChange(SignChangeEvent e)
  {
    if (e.getLine(0).equalsIgnoreCase("[RBGET]")) {
      e.setLine(0, "§7[§3RB§bGET§7]");
      e.setLine(1, "§3Click here to");
      e.setLine(2, "§3get RedBull!");
    }
  }

  @EventHandler
  public void onPlayerInteract(PlayerInteractEvent e) {
    Action action = e.getAction();
    // Clicks that have no block, such as on air, stop here.
    if (e.getClickedBlock() == null) {
      return;
    }
    Material block = e.getClickedBlock().getType();

    // Only right-clicks on blocks with these two ids go on, and the cast to Sign below depends on
    // this check.
    if ((action == Action.RIGHT_CLICK_BLOCK) && ((block.getId() == 63) || (block.getId() == 68))) {
      Sign s = (Sign)e.getClickedBlock().getState();
      Player player = e.getPlayer();

      // Permission is checked before the cooldown, so a refused player does not start a cooldown.
      if ((s.getLine(0).equalsIgnoreCase("§7[§3RB§bGET§7]")) && 
        (!player.hasPermission("RedBull.get"))) {
        player.sendMessage(ChatColor.DARK_RED + "You do not have permission");
        return;
      }

      // When the cooldown test fails, the player gets no message, unlike /rb get, which sends
      // CooldownMessage.
      if ((s.getLine(0).equalsIgnoreCase("§7[§3RB§bGET§7]")) && 
        (Cooldowns.tryCooldown(player, "GetCommand", this.plugin.getConfig().getInt("Cooldown")))) {
        Potion potion = new Potion(PotionType.SPEED, 2, false, true);
        ItemStack potionstack = potion.toItemStack(1);
        ItemMeta pmeta = potionstack.getItemMeta();
        pmeta.setDisplayName(ChatColor.GOLD + "RedBull");
        potionstack.setItemMeta(pmeta);

        player.getPlayer().playSound(player.getPlayer().getLocation(), 
          Sound.ENDERDRAGON_GROWL, 0.2F, 1.0F);
        player.getInventory().addItem(new ItemStack[] { potionstack });

        // Converts &-style codes to section signs, e.g. &bHi shows Hi in aqua.
        this.getMessage = this.plugin.getConfig().getString("GetMessage").replaceAll("&", "§");
        player.sendMessage(ChatColor.WHITE + "[" + ChatColor.DARK_AQUA + this.plugin.getConfig().getString("Prefix") + ChatColor.WHITE + "] " + ChatColor.RESET + this.getMessage);
      }
    }
  }
}
