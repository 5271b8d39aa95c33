// Stand-in for the Bukkit server: a crafting recipe of up to three rows; a space is an empty cell.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;

public class ShapedRecipe {
    private final ItemStack result;
    private final Map<Character, Material> ingredients = new HashMap<Character, Material>();
    private String[] shape = {};

    public ShapedRecipe(ItemStack result) {
        this.result = result;
    }

    public ShapedRecipe shape(String... shape) {
        this.shape = shape;
        return this;
    }

    public ShapedRecipe setIngredient(char key, Material ingredient) {
        ingredients.put(key, ingredient);
        return this;
    }

    public ItemStack getResult() {
        return result;
    }

    /** Whether a 3x3 crafting grid, row by row, holds exactly this shape. */
    public boolean matches(Material[] grid) {
        for (int i = 0; i < 9; i++) {
            String row = i / 3 < shape.length ? shape[i / 3] : "";
            Material wanted = ingredients.get(i % 3 < row.length() ? row.charAt(i % 3) : ' ');
            if (grid[i] != (wanted == null ? Material.AIR : wanted)) {
                return false;
            }
        }
        return true;
    }
}
