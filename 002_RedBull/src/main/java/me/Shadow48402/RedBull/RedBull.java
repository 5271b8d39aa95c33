/*
 * Adds a craftable, named speed potion to a Bukkit server and a /rb command that hands it out,
 * with cooldowns. onEnable must run first: it sets the static plugin reference, registers this
 * class and the two listeners for events, installs the shaped recipe, writes the config file and
 * starts Metrics. onCommand routes /rb subcommands by the first argument, checks permissions and
 * the per-player cooldowns kept by Cooldowns under the keys GetCommand and GiveCommand, and builds
 * the same potion stack each time it gives one out. onPotionConsume recognises that stack by its
 * display name and applies the drink's extra effects; every message comes from config, with &
 * turned into colour codes.
 */
package me.Shadow48402.RedBull;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import me.Shadow48402.RedBull.Listeners.JoinMessage;
import me.Shadow48402.RedBull.Listeners.SignListener;
import me.Shadow48402.RedBull.Utils.Cooldowns;
import me.Shadow48402.RedBull.Utils.Metrics;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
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

public class RedBull extends JavaPlugin implements Listener {

    /**
     * Logger looked up by name through Logger.getLogger, so the enable and disable lines go to
     * whatever logger is registered under that name.
     */
    public final Logger logger = Logger.getLogger("Minecraft");
    /**
     * Static handle to the running instance, assigned at the start of onEnable; it stays null
     * until then.
     */
    public static RedBull plugin;

    /**
     * These message fields are overwritten from config on each use, after & is swapped for the
     * colour code sign, so they hold only the last text sent.
     */
    public String giveMessage;
    public String getMessage;
    public String EnjoyedRedbull;
    public String reloadMessage;

    public static String name =  "";
    public static long size = 0;

    /**
     * Both listeners are built during field initialisation, before onEnable runs, and receive this
     * instance; they are registered for events in onEnable.
     */
    public SignListener sl = new SignListener(this);
    public JoinMessage jm = new JoinMessage(this);

    public void onDisable() {
        PluginDescriptionFile pdfFile = this.getDescription();
        this.logger.info(pdfFile.getName() + "v." + pdfFile.getVersion() + " is disabled!" );
    }

    @SuppressWarnings("deprecation")
    public void onEnable() {
        plugin = this;
        PluginDescriptionFile pdfFile = this.getDescription();
        this.logger.info(pdfFile.getName() + " is enabled!");

        // This class is registered as well, so its @EventHandler onPotionConsume receives consume
        // events.
        getServer().getPluginManager().registerEvents(this, this);
        Bukkit.getServer().getPluginManager().registerEvents(jm, this);
        Bukkit.getServer().getPluginManager().registerEvents(sl, this);

        // Level 2 speed potion, not splash, with extended duration; the gold display name is what
        // onPotionConsume matches, and the same stack is rebuilt in the get and give branches.
        Potion potion1 = new Potion(PotionType.SPEED, 2, false, true);
        ItemStack potionstack = potion1.toItemStack(1);
        ItemMeta pmeta = potionstack.getItemMeta();
        pmeta.setDisplayName(ChatColor.GOLD + "RedBull");
        potionstack.setItemMeta(pmeta);
        // The shape puts sugar in the top and middle of the centre column above a glass bottle, so
        // crafting takes two sugar and one bottle.
        ShapedRecipe redbull = new ShapedRecipe(potionstack)
            .shape(" x ", " x ", " y ")
            .setIngredient('x', Material.SUGAR)
            .setIngredient('y', Material.GLASS_BOTTLE);
        getServer().addRecipe(redbull);
        
        

        // Defaults are copied only when config.yml is missing, so an existing file keeps its
        // values; saveConfig then writes the loaded configuration back either way.
        File configFile = new File(getDataFolder(), "config.yml");
        if (!configFile.exists()){
            getConfig().options().copyDefaults(true);
            saveDefaultConfig();
        }
        saveConfig();
        
        // An IOException from starting Metrics is swallowed, so enabling still completes.
        try {
            Metrics metrics = new Metrics(this);
            metrics.start();
        } catch (IOException e) {}
    }

    /**
     * Returns false, which Bukkit answers with the command usage, for non-player senders, for
     * other command names and for argument sets that no branch matches; each handled case returns
     * true.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(sender instanceof Player) 
        {
            Player player = (Player) sender;
        if (cmd.getName().equalsIgnoreCase("rb")){
        if (args.length == 0) {
                player.sendMessage(ChatColor.RED + "---RedBull---");
                player.sendMessage(ChatColor.GRAY + "/rb get - Get RedBull");
                player.sendMessage(ChatColor.GRAY + "/rb give <PLAYER> - Give RedBull");
                player.sendMessage(ChatColor.GRAY + "/rb reload - Reload rebull config");
                player.sendMessage(ChatColor.GRAY + "/rb cd - Check cooldowns");
                player.sendMessage(ChatColor.RED +"-------------");
            }
        else if (args[0].equalsIgnoreCase("get")) {
        	if (player.hasPermission("RedBull.get")){
        	 if (args.length == 1) {
             	//Cooldowns
       
             	if(Cooldowns.tryCooldown(player, "GetCommand", getConfig().getInt("Cooldown"))){
                Potion potion1 = new Potion(PotionType.SPEED, 2, false, true);
        			ItemStack potionstack = potion1.toItemStack(1);
    				ItemMeta pmeta = potionstack.getItemMeta();
    					pmeta.setDisplayName(ChatColor.GOLD + "RedBull");
    					potionstack.setItemMeta(pmeta);
    					// The sound plays at the sender's own location before a single potion is
    					// added to their inventory.
    					player.getPlayer().playSound(player.getPlayer().getLocation(), org.bukkit.Sound.ENDERDRAGON_GROWL, 0.2F, 1.0F);
    					player.getInventory().addItem(potionstack);
    					getMessage = getConfig().getString("GetMessage").replaceAll("&","§");
    					player.sendMessage(ChatColor.WHITE + "[" + ChatColor.DARK_AQUA +  getConfig().getString("Prefix") +  ChatColor.WHITE + "] " + ChatColor.RESET + getMessage);
        	}
             	else{
             		 player.sendMessage(ChatColor.WHITE + "[" + ChatColor.DARK_AQUA +  getConfig().getString("Prefix") +  ChatColor.WHITE + "] " + ChatColor.RED + getConfig().getString("CooldownMessage"));}
             	}
                 else{
                 	player.sendMessage(ChatColor.RED + "/rb get");
                 	}
        	}else{player.sendMessage(ChatColor.DARK_RED + "You do not have permission");}
         }    
        else if (args[0].equalsIgnoreCase("give")) {
            if (player.hasPermission("RedBull.give")){
            if (args.length == 2) {
                // Bukkit.getPlayer looks up an online player by name and returns null when none
                // matches, which leads to the not-online message.
                Player p = Bukkit.getPlayer(args[1]);
                if (p != null){
                //Cooldowns
                	
                	if(Cooldowns.tryCooldown(player, "GiveCommand", getConfig().getInt("Cooldown"))){
                		sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + getConfig().getString("Prefix") + ChatColor.WHITE + "] " + " You sent RedBull to " + p.getName() + ".");
                		Potion potion1 = new Potion(PotionType.SPEED, 2, false, true);
					    ItemStack potionstack = potion1.toItemStack(1);
					    ItemMeta pmeta = potionstack.getItemMeta();
					    pmeta.setDisplayName(ChatColor.GOLD + "RedBull");
					    potionstack.setItemMeta(pmeta);
					    // The recipient hears the sound at the recipient's own location.
					    p.getPlayer().playSound(p.getPlayer().getLocation(), org.bukkit.Sound.ENDERDRAGON_GROWL, 0.2F, 1.0F);
					    p.getInventory().addItem(potionstack);
					    giveMessage = getConfig().getString("GiveMessage").replaceAll("&","§");
					    p.sendMessage (ChatColor.WHITE + "[" + ChatColor.AQUA + getConfig().getString("Prefix") + ChatColor.WHITE + "] " + ChatColor.RESET + giveMessage);
	
                }else{
                		player.sendMessage(ChatColor.WHITE + "[" + ChatColor.DARK_AQUA +  getConfig().getString("Prefix") +  ChatColor.WHITE + "] " + ChatColor.RED + getConfig().getString("CooldownMessage"));
                	}
                }else{
                	player.sendMessage(ChatColor.RED + "That player is not online");
                	}
            }else{
            	player.sendMessage(ChatColor.RED + "Usage: /rb give <PLAYER>");
            	}
        }else{
        	player.sendMessage(ChatColor.DARK_RED + "You do not have permission");
        	}
        } else if (args[0].equalsIgnoreCase("reload")) {
    		// ReloadMessage is read before reloadConfig runs, so the text sent comes from the
    		// configuration held in memory before the reload.
    		reloadMessage = getConfig().getString("ReloadMessage").replaceAll("&","§");          
    		if (player.hasPermission("RedBull.reload")){
                 	if (args.length == 1) {
                        this.reloadConfig();
                        player.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA +  getConfig().getString("Prefix") +  ChatColor.WHITE + "] " + ChatColor.RESET + reloadMessage);
                 		}
                 	else if (args.length > 1) {
                 		player.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA +  getConfig().getString("Prefix") +  ChatColor.WHITE + "] " + ChatColor.RED + "Too many arguments, /rb reload");
            		}
            } else {
                player.sendMessage(ChatColor.DARK_RED + "You do not have permission");
            }
		}
    	else if (args[0].equalsIgnoreCase("cd") && args.length == 1) {
    		if (player.hasPermission("Redbull.cd")){
    			if (args.length == 1){
                	player.sendMessage(ChatColor.WHITE + "--- (" + ChatColor.AQUA + "RedBull Cooldowns" + ChatColor.WHITE + ") ---");
                	// Milliseconds from Cooldowns.getCooldown are divided by 1000 and cast to int,
                	// which truncates, e.g. 45999 ms shows as 45 seconds.
                	int getSeconds = (int) (Cooldowns.getCooldown(player, "GetCommand") / 1000);
                	int giveSeconds = (int) (Cooldowns.getCooldown(player, "GiveCommand") / 1000);
                	
                	if(player.hasPermission("Redbull.get")){
                		// The fixed number compared here chooses between the seconds text and the
                		// no-cooldown text; the two branches cover every value, so exactly one
                		// line is sent.
                		if(getSeconds != 1511828489){
                			player.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA +  getConfig().getString("Prefix") +  ChatColor.WHITE + "] " + ChatColor.GREEN + "Your cooldown for /rb get is: " + getSeconds + " seconds");
                		}else if(getSeconds == 1511828489){
                			player.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA +  getConfig().getString("Prefix") +  ChatColor.WHITE + "] " + ChatColor.GREEN + "Your cooldown for /rb get is: " + " You have no cooldown");
                		}
                	}else{
                		 // Players without the get permission are told they cannot view that
                		 // cooldown instead of seeing the number.
                		 player.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA +  getConfig().getString("Prefix") +  ChatColor.WHITE + "] " + ChatColor.GREEN + "Your cooldown for /rb get is: " + " You cannot view your cooldown");
                	}
                	
                	if(player.hasPermission("RedBull.give")){
                		if(giveSeconds != 1511828489){
                			player.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA +  getConfig().getString("Prefix") +  ChatColor.WHITE + "] " + ChatColor.GREEN + "Your cooldown for /rb give is: " + giveSeconds + " seconds");
                		}else if(giveSeconds == 1511828489){
                			player.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA +  getConfig().getString("Prefix") +  ChatColor.WHITE + "] " + ChatColor.GREEN + "Your cooldown for /rb give is: " + " You have no cooldown");
                		}
                	}else{
                		 player.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA +  getConfig().getString("Prefix") +  ChatColor.WHITE + "] " + ChatColor.GREEN + "Your cooldown for /rb give is: " + " You cannot view your cooldown");
                	}
                    }
    			}
    		}else if(args.length > 3 && args[1].equalsIgnoreCase("remove")){
    				if(player.hasPermission("RedBull.cdremove")){
    					Player p = Bukkit.getPlayer(args[2]);
    					if(p == null){
    						player.sendMessage(ChatColor.RED + "That player is not online");
    					}else if(args[3].equalsIgnoreCase("give")){
    						// Setting the stored value to 0 resets that key for the target; a
    						// fourth argument other than give or get changes nothing and sends no
    						// message.
    						Cooldowns.setCooldown(p, "GiveCommand", 0L);
    						p.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA +  getConfig().getString("Prefix") + ChatColor.GREEN + "Your RedBull give cooldown is cleared by " + ChatColor.DARK_GREEN + player.getName());
    					    player.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA +  getConfig().getString("Prefix") + ChatColor.GREEN + "You've cleared "+ ChatColor.DARK_GREEN + p.getName()+ChatColor.GREEN+ " his RedBull give cooldown!");
    					}else if(args[3].equalsIgnoreCase("get")){
    						Cooldowns.setCooldown(p, "GetCommand", 0L);
        					p.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA +  getConfig().getString("Prefix") + ChatColor.GREEN + "Your RedBull get cooldown is cleared by " + ChatColor.DARK_GREEN + player.getName());
        					player.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA +  getConfig().getString("Prefix") + ChatColor.GREEN + "You've cleared "+ ChatColor.DARK_GREEN + p.getName()+ChatColor.GREEN+ " his RedBull get cooldown!");
    					}
    				}else{player.sendMessage(ChatColor.DARK_RED + "You do not have permission");}
    			}
    			else{return false;}
    			return true;
    		}
        }
        return false;
    }

    /**
     * Runs for every consumed item; only items whose display name contains RedBull get the
     * effects, and item meta is checked for existence before the name is read.
     */
    @EventHandler
    public void onPotionConsume(PlayerItemConsumeEvent event)
    {
        // The config string is fetched on every consume event, including for items that are not
        // the drink.
        EnjoyedRedbull = getConfig().getString("EnjoyedRedbull").replaceAll("&","§");
        Player player = event.getPlayer();
        ItemStack item = event.getItem();
        if (item != null && item.hasItemMeta()){
            if(item.getItemMeta().hasDisplayName() && item.getItemMeta().getDisplayName().contains("RedBull")){
                // 3600 ticks is 180 seconds at 20 ticks per second, and amplifier 2 is jump boost
                // level III; food and health are then set to 20, a full bar for a default player.
                player.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 3600, 2));
                player.setFoodLevel(20);
                player.setHealth(20);
                player.sendMessage(ChatColor.RESET + EnjoyedRedbull);
            }
        }
    }

}
