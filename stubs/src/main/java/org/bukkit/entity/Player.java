// Stand-in for the Bukkit server: an online player, whose messages the console prints.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;

public class Player implements CommandSender {
    private final String name;
    private final boolean op;
    private final Collection<String> permissions;
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<PotionEffect> effects = new ArrayList<PotionEffect>();
    private double health = 10.0D;
    private int foodLevel = 10;

    /** An op has every permission; the others are given in lower case. */
    public Player(String name, boolean op, Collection<String> permissions) {
        this.name = name;
        this.op = op;
        this.permissions = permissions;
    }

    public String getName() {
        return name;
    }

    public Player getPlayer() {
        return this;
    }

    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission.toLowerCase());
    }

    /**
     * Prints to the server's out stream in this stub instead of sending the text to the player's
     * client.
     */
    public void sendMessage(String message) {
        Bukkit.getServer().out.println("[" + name + "] " + message);
    }

    /**
     * Location, volume and pitch are ignored here; the stub only prints the sound's name.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sendMessage("sound " + sound);
    }

    public Location getLocation() {
        return new Location();
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public void addPotionEffect(PotionEffect effect) {
        effects.add(effect);
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    /**
     * Any value is stored here, where Bukkit rejects health outside zero to the maximum.
     */
    public void setHealth(double health) {
        this.health = health;
    }

    @Override
    public String toString() {
        return name + ": health " + health + ", food level " + foodLevel + ", effects " + effects + inventory;
    }
}
