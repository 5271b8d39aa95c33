// Stand-in for the Bukkit server: a stack of items.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final int amount;
    private String displayName;
    /** The potion this stack holds, as Potion.toItemStack describes it. */
    public String potion;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    /** A copy: changes reach the stack only through setItemMeta. */
    public ItemMeta getItemMeta() {
        ItemMeta meta = new ItemMeta();
        meta.setDisplayName(displayName);
        return meta;
    }

    public boolean setItemMeta(ItemMeta meta) {
        displayName = meta.getDisplayName();
        return true;
    }

    public boolean hasItemMeta() {
        return displayName != null;
    }

    @Override
    public String toString() {
        return type + " x" + amount + (displayName == null ? "" : " " + displayName) + (potion == null ? "" : " " + potion);
    }
}
