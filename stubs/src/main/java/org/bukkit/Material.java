// Stand-in for the Bukkit server: the materials the plug-ins use, with Bukkit 1.8's ids.
package org.bukkit;

public enum Material {
    AIR(0), SIGN_POST(63), WALL_SIGN(68), SUGAR(353), POTION(373), GLASS_BOTTLE(374);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
