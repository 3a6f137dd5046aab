// Stand-in for Paper's Enchantment: two of them.
package org.bukkit.enchantments;

import org.bukkit.NamespacedKey;

public class Enchantment {
    public static final Enchantment UNBREAKING = new Enchantment("unbreaking");
    public static final Enchantment EFFICIENCY = new Enchantment("efficiency");

    private final NamespacedKey key;

    private Enchantment(String name) {
        key = NamespacedKey.minecraft(name);
    }

    public NamespacedKey getKey() {
        return key;
    }

    /**
     * Only these two keys resolve; Paper finds every registered enchantment.
     */
    public static Enchantment getByKey(NamespacedKey key) {
        return UNBREAKING.getKey().equals(key) ? UNBREAKING : EFFICIENCY.getKey().equals(key) ? EFFICIENCY : null;
    }
}
