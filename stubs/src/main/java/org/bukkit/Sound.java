// Stand-in for the Bukkit server: the sounds the plug-ins play.
package org.bukkit;

public enum Sound {
    ENDERDRAGON_GROWL
}
