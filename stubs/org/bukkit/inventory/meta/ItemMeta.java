// Stand-in for Paper's ItemMeta.
package org.bukkit.inventory.meta;

import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta {
    private final PersistentDataContainer persistentDataContainer = new PersistentDataContainer();

    public PersistentDataContainer getPersistentDataContainer() {
        return persistentDataContainer;
    }
}
