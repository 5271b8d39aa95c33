// Stand-in for the Bukkit server: an effect on a player, lasting some ticks.
package org.bukkit.potion;

public class PotionEffect {
    private final PotionEffectType type;
    private final int duration;
    private final int amplifier;

    public PotionEffect(PotionEffectType type, int duration, int amplifier) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    @Override
    public String toString() {
        return type + " for " + duration + " ticks at amplifier " + amplifier;
    }
}
