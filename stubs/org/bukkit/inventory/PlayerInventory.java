// Stand-in for Paper's PlayerInventory: slot 0 is the main hand.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;

public class PlayerInventory {
    private final ItemStack[] contents = new ItemStack[36];

    public ItemStack getItemInMainHand() {
        return contents[0] != null ? contents[0] : new ItemStack(Material.AIR);
    }

    public void setItemInMainHand(ItemStack item) {
        contents[0] = item;
    }

    public boolean contains(ItemStack item) {
        // Matches by identity, since ItemStack here has no equals; Bukkit matches equal stacks.
        return Arrays.asList(contents).contains(item);
    }

    public ItemStack[] getContents() {
        return contents.clone();
    }
}
