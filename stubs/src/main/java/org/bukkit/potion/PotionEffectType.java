// Stand-in for the Bukkit server: the effects the plug-ins give.
package org.bukkit.potion;

public enum PotionEffectType {
    JUMP
}
