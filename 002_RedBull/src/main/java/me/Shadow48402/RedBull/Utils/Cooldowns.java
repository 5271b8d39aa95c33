package me.Shadow48402.RedBull.Utils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

/**
 * Cooldowns per player name and key, kept as the time in milliseconds at which each one ends.
 */
public class Cooldowns {

    private static final Map<String, Long> ends = new HashMap<String, Long>();

    /**
     * The milliseconds left, 0 once it is over. A key that was never set gives Long.MIN_VALUE, which
     * onCommand's "/ 1000" and cast to int turn into 1511828489.
     */
    public static long getCooldown(Player player, String key) {
        Long end = ends.get(player.getName() + "." + key);
        return end == null ? Long.MIN_VALUE : Math.max(0L, end - System.currentTimeMillis());
    }

    public static void setCooldown(Player player, String key, long delay) {
        ends.put(player.getName() + "." + key, System.currentTimeMillis() + delay);
    }

    /**
     * Starts a new cooldown of delay milliseconds and returns true when nothing is left of the last
     * one; otherwise returns false and changes nothing.
     */
    public static boolean tryCooldown(Player player, String key, long delay) {
        if (getCooldown(player, key) > 0L) {
            return false;
        }
        setCooldown(player, key, delay);
        return true;
    }
}
