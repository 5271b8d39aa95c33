/*
 * Runs the plugin's lifecycle and its /rb command, and makes the named speed potion. On enable it
 * registers itself, SignListener and JoinMessage as listeners, adds a crafting recipe for the
 * potion, prepares config.yml, starts metrics and, when auto-update is on, copies the update
 * check's outcome into static fields that JoinMessage reads on every join. The /rb command gives
 * the same potion under per-player cooldowns, reloads config, and shows or clears cooldowns.
 * Drinking any item whose name contains RedBull adds jump boost and refills food and health.
 */
package me.Shadow48402.RedBull;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.Potion;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;

public class RedBull extends JavaPlugin
  implements Listener
{
  /**
   * Stays null unless auto-update is enabled in config.
   */
  public Updater updater = null;
  public final Logger logger = Logger.getLogger("Minecraft");
  /**
   * Set at the start of onEnable; JoinMessage reads config through it, so it is only usable after
   * enabling.
   */
  public static RedBull plugin;
  /**
   * Each of these holds the last formatted message and is overwritten on every get or give.
   */
  public String giveMessage;
  public String getMessage;
  /**
   * Defaults mean no update until onEnable's check runs; only set when auto-update is on.
   */
  public static boolean update = false;
  public static String name = "";
  public static long size = 0L;

  public void onDisable() {
    PluginDescriptionFile pdfFile = getDescription();
    // The version follows the name with no space, e.g. RedBullv.1.0.
    this.logger.info(pdfFile.getName() + "v." + pdfFile.getVersion() + " is disabled!");
  }

  public void onEnable() {
    // Assigned before the listeners are registered, so any join event handled later sees a
    // non-null reference.
    plugin = this;
    PluginDescriptionFile pdfFile = getDescription();
    this.logger.info(pdfFile.getName() + " is enabled!");
    // Registers this class itself so that onPotionConsume receives consume events.
    getServer().getPluginManager().registerEvents(this, this);
    Bukkit.getServer().getPluginManager().registerEvents(new SignListener(this), this);
    Bukkit.getServer().getPluginManager().registerEvents(new JoinMessage(this), this);

    // Level 2 speed, not splash, extended duration; the get, give and sign paths build the same
    // item, so any change here has to be repeated there to keep the stacks alike.
    Potion potion = new Potion(PotionType.SPEED, 2, false, true);
    ItemStack potionstack = potion.toItemStack(1);
    ItemMeta pmeta = potionstack.getItemMeta();
    pmeta.setDisplayName(ChatColor.GOLD + "RedBull");
    potionstack.setItemMeta(pmeta);

    // Grid rows top to bottom: sugar in the middle column of the first two rows, a glass bottle in
    // the middle of the last row.
    ShapedRecipe redbull = new ShapedRecipe(potionstack)
        .shape(new String[] { " x ", " x ", " y " }).setIngredient('x', Material.SUGAR)
        .setIngredient('y', Material.GLASS_BOTTLE);

    getServer().addRecipe(redbull);

    File configFile = new File(getDataFolder(), "config.yml");
    // Defaults are copied and written only on first run, when no config.yml exists yet.
    if (!configFile.exists())
    {
      getConfig().options().copyDefaults(true);
      saveDefaultConfig();
    }

    // Runs on every enable, writing the loaded config back to disk.
    saveConfig();
    try
    {
      Metrics m = new Metrics(this);
      m.start();
    }
    catch (IOException e) {
      // metrics are optional; failures are ignored
    }

    if (getConfig().getBoolean("auto-update")) {
      // The result, version string and file size are read straight after construction and copied
      // into the static fields.
      this.updater = new Updater(this, "autorestart", getFile(), Updater.UpdateType.DEFAULT, true);
      // True only for UPDATE_AVAILABLE; any other result leaves the flag false.
      update = this.updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE;
      name = this.updater.getLatestVersionString();
      size = this.updater.getFileSize();
    }
  }

  /**
   * Only players are handled. A known subcommand returns true; anything else returns false, so
   * Bukkit sends the command's configured usage text.
   */
  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    // Senders that are not players fall through to the final return false.
    if ((sender instanceof Player)) {
      Player player = (Player)sender;
      if (cmd.getName().equalsIgnoreCase("rb")) {
        // A bare /rb prints the help list and still returns true.
        if (args.length == 0) {
          player.sendMessage(ChatColor.RED + "---RedBull---");
          player.sendMessage(ChatColor.GRAY + "/rb get - Get RedBull");
          player.sendMessage(ChatColor.GRAY + "/rb give <PLAYER> - Give RedBull");
          player.sendMessage(ChatColor.GRAY + "/rb reload - Reload rebull config");
          player.sendMessage(ChatColor.GRAY + "/rb cd - Check cooldowns");
          player.sendMessage(ChatColor.RED + "-------------");
        }
        else if (args[0].equalsIgnoreCase("get")) {
          if (player.hasPermission("RedBull.get"))
            if (args.length == 1) {
              // The GetCommand key is also used by SignListener, so taking a potion from a sign
              // starts this same cooldown.
              if (Cooldowns.tryCooldown(player, "GetCommand", getConfig().getInt("Cooldown"))) {
                Potion potion = new Potion(PotionType.SPEED, 2, false, true);
                ItemStack potionstack = potion.toItemStack(1);
                ItemMeta pmeta = potionstack.getItemMeta();
                pmeta.setDisplayName(ChatColor.GOLD + "RedBull");
                potionstack.setItemMeta(pmeta);

                // Volume 0.2, pitch 1.0, played only to this player.
                player.getPlayer().playSound(player.getPlayer().getLocation(), 
                  Sound.ENDERDRAGON_GROWL, 0.2F, 1.0F);
                player.getInventory().addItem(new ItemStack[] { potionstack });

                this.getMessage = getConfig().getString("GetMessage");
                // Turns &-style colour codes from config into the section sign Bukkit formats
                // with, e.g. &aReady shows Ready in green.
                this.getMessage = this.getMessage.replaceAll("&", "§");
                player.sendMessage(ChatColor.WHITE + "[" + ChatColor.DARK_AQUA + getConfig().getString("Prefix") + ChatColor.WHITE + "] " + ChatColor.RESET + this.getMessage);
              } else {
                player.sendMessage(ChatColor.WHITE + "[" + ChatColor.DARK_AQUA + getConfig().getString("Prefix") + ChatColor.WHITE + "] " + ChatColor.RED + getConfig().getString("CooldownMessage"));
              }
            }
            else
              player.sendMessage(ChatColor.RED + "/rb get");
          else
            player.sendMessage(ChatColor.DARK_RED + "You do not have permission");
        }
        else if (args[0].equalsIgnoreCase("give")) {
          if (player.hasPermission("RedBull.give"))
            if (args.length == 2) {
              // Yields null when no online player matches the name, which is handled in the else
              // branch.
              Player targetPlayer = Bukkit.getPlayer(args[1]);
              if (targetPlayer != null) {
                // The cooldown is charged to the sender under GiveCommand; the target's own
                // cooldowns are left untouched.
                if (Cooldowns.tryCooldown(player, "GiveCommand", getConfig().getInt("Cooldown"))) {
                  // The sender's confirmation goes out before the potion is built and given.
                  sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + getConfig().getString("Prefix") + ChatColor.WHITE + "] " + " You sent RedBull to " + targetPlayer.getName() + ".");

                  Potion potion = new Potion(PotionType.SPEED, 2, false, true);
                  ItemStack potionstack = potion.toItemStack(1);
                  ItemMeta pmeta = potionstack.getItemMeta();
                  pmeta.setDisplayName(ChatColor.GOLD + "RedBull");
                  potionstack.setItemMeta(pmeta);

                  targetPlayer.getPlayer().playSound(targetPlayer.getPlayer().getLocation(), 
                    Sound.ENDERDRAGON_GROWL, 0.2F, 1.0F);
                  targetPlayer.getInventory().addItem(new ItemStack[] { potionstack });

                  this.giveMessage = getConfig().getString("GiveMessage");
                  this.giveMessage = this.giveMessage.replaceAll("&", "§");
                  targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + getConfig().getString("Prefix") + ChatColor.WHITE + "] " + ChatColor.RESET + this.giveMessage);
                } else {
                  player.sendMessage(ChatColor.WHITE + "[" + ChatColor.DARK_AQUA + getConfig().getString("Prefix") + ChatColor.WHITE + "] " + ChatColor.RED + getConfig().getString("CooldownMessage"));
                }
              }
              else
                player.sendMessage(ChatColor.RED + "That player is not online");
            }
            else {
              player.sendMessage(ChatColor.RED + "Usage: /rb give <PLAYER>");
            }
          else
            player.sendMessage(ChatColor.DARK_RED + "You do not have permission");
        }
        else if (args[0].equalsIgnoreCase("reload")) {
          if (player.hasPermission("RedBull.reload"))
            if (args.length == 1) {
              // Re-reads config.yml from disk, so the prefix and message in the reply already use
              // the new values.
              reloadConfig();
              player.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + getConfig().getString("Prefix") + ChatColor.WHITE + "] " + ChatColor.DARK_RED + getConfig().getString("ReloadMessage"));
            }
            else {
              player.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + getConfig().getString("Prefix") + ChatColor.WHITE + "] " + ChatColor.RED + "Too many arguments, /rb reload");
            }
          else player.sendMessage(ChatColor.DARK_RED + "You do not have permission"); 
        }
        else if (args[0].equalsIgnoreCase("cd") && args.length == 1) {
          if ((player.hasPermission("Redbull.cd")) && 
            (args.length == 1)) {
            player.sendMessage(ChatColor.WHITE + "--- (" + ChatColor.AQUA + "RedBull Cooldowns" + ChatColor.WHITE + ") ---");
            // Divided by 1000 and truncated to int, so 4500 becomes 4 and is shown as 4 seconds.
            int getSeconds = (int)(Cooldowns.getCooldown(player, "GetCommand") / 1000L);
            int giveSeconds = (int)(Cooldowns.getCooldown(player, "GiveCommand") / 1000L);
            // Each line needs its own permission; without it the player gets a cannot-view text
            // instead of a number.
            if (player.hasPermission("Redbull.get")) {
              // Equality with this one literal selects the no-cooldown text; any other value is
              // printed as a number of seconds.
              if (getSeconds != 1511828489)
                player.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + getConfig().getString("Prefix") + ChatColor.WHITE + "] " + ChatColor.GREEN + "Your cooldown for /rb get is: " + getSeconds + " seconds");
              else if (getSeconds == 1511828489)
                player.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + getConfig().getString("Prefix") + ChatColor.WHITE + "] " + ChatColor.GREEN + "Your cooldown for /rb get is: " + " You have no cooldown");
            }
            else
              player.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + getConfig().getString("Prefix") + ChatColor.WHITE + "] " + ChatColor.GREEN + "Your cooldown for /rb get is: " + " You cannot view your cooldown");
            if (player.hasPermission("RedBull.give")) {
              if (giveSeconds != 1511828489)
                player.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + getConfig().getString("Prefix") + ChatColor.WHITE + "] " + ChatColor.GREEN + "Your cooldown for /rb give is: " + giveSeconds + " seconds");
              else if (giveSeconds == 1511828489)
                player.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + getConfig().getString("Prefix") + ChatColor.WHITE + "] " + ChatColor.GREEN + "Your cooldown for /rb give is: " + " You have no cooldown");
            }
            else
              player.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + getConfig().getString("Prefix") + ChatColor.WHITE + "] " + ChatColor.GREEN + "Your cooldown for /rb give is: " + " You cannot view your cooldown"); 
          }
        }
        else if (args.length > 3 && args[1].equalsIgnoreCase("remove")) {
          if (player.hasPermission("RedBull.cdremove")) {
            Player targetPlayer = Bukkit.getPlayer(args[2]);
            // If the target is online but the fourth argument is neither give nor get, nothing is
            // sent and the command still returns true.
            if (targetPlayer == null) {
              player.sendMessage(ChatColor.RED + "That player is not online");
            } else if (args[3].equalsIgnoreCase("give")) {
              // Only the target's GiveCommand entry is changed; both the target and the sender are
              // told.
              Cooldowns.setCooldown(targetPlayer, "GiveCommand", 0L);
              targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + getConfig().getString("Prefix") + ChatColor.GREEN + "Your RedBull give cooldown is cleared by " + ChatColor.DARK_GREEN + player.getName());
              player.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + getConfig().getString("Prefix") + ChatColor.GREEN + "You've cleared " + ChatColor.DARK_GREEN + targetPlayer.getName() + ChatColor.GREEN + " his RedBull give cooldown!");
            } else if (args[3].equalsIgnoreCase("get")) {
              Cooldowns.setCooldown(targetPlayer, "GetCommand", 0L);
              targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + getConfig().getString("Prefix") + ChatColor.GREEN + "Your RedBull get cooldown is cleared by " + ChatColor.DARK_GREEN + player.getName());
              player.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + getConfig().getString("Prefix") + ChatColor.GREEN + "You've cleared " + ChatColor.DARK_GREEN + targetPlayer.getName() + ChatColor.GREEN + " his RedBull get cooldown!");
            }
          } else {
            player.sendMessage(ChatColor.DARK_RED + "You do not have permission");
          }
        }
        else return false;
        // Every handled subcommand returns true, even after a permission or usage message, so
        // Bukkit's usage text appears only for unknown subcommands.
        return true;
      }
    }return false;
  }

  @EventHandler
  public void onPotionConsume(PlayerItemConsumeEvent event)
  {
    Player player = event.getPlayer();
    ItemStack item = event.getItem();
    // Matches by display name only, so any consumed item whose name contains RedBull triggers
    // this, not just the crafted potion.
    if ((item != null) && (item.hasItemMeta()) && (item.getItemMeta().hasDisplayName()) && (item.getItemMeta().getDisplayName().contains("RedBull")))
    {
      // 3600 ticks is 180 seconds at 20 ticks per second; amplifier 2 gives jump boost level III.
      player.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 3600, 2));
      // Food is set to 20 and health to 20.0 outright, replacing the current values rather than
      // adding to them.
      player.setFoodLevel(20);
      player.setHealth(20.0D);
    }
  }
}
