// Stand-in for the Bukkit server: the potion types the plug-ins brew.
package org.bukkit.potion;

public enum PotionType {
    SPEED
}
