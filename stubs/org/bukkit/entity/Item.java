// Stand-in for Paper's Item: a dropped item stack.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public record Item(ItemStack getItemStack) {
}
