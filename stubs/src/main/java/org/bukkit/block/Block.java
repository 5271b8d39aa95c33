// Stand-in for the Bukkit server: a block of the world, with the state of what stands there.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {
    private final Material type;
    private final Sign state;

    public Block(Material type, Sign state) {
        this.type = type;
        this.state = state;
    }

    public Material getType() {
        return type;
    }

    public Sign getState() {
        return state;
    }
}
