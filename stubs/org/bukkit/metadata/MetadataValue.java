// Stand-in for Paper's MetadataValue.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {
    Plugin getOwningPlugin();

    boolean asBoolean();
}
