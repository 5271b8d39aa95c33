// Stand-in for the Bukkit server: a place in the world; the console has no world, so it holds nothing.
package org.bukkit;

public class Location {
}
