// Stand-in for the Bukkit server: a brewable potion.
package org.bukkit.potion;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Potion {
    private final PotionType type;
    private final int level;
    private final boolean splash;
    private final boolean extended;

    public Potion(PotionType type, int level, boolean splash, boolean extended) {
        this.type = type;
        this.level = level;
        this.splash = splash;
        this.extended = extended;
    }

    /**
     * Stores the potion only as text in this stub's potion field.
     */
    public ItemStack toItemStack(int amount) {
        ItemStack item = new ItemStack(Material.POTION, amount);
        item.potion = type + " level " + level + (splash ? " splash" : "") + (extended ? " extended" : "");
        return item;
    }
}
