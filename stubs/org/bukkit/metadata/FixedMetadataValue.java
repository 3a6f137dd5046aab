// Stand-in for Paper's FixedMetadataValue.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public record FixedMetadataValue(Plugin getOwningPlugin, Object value) implements MetadataValue {
    /**
     * Only Boolean.TRUE gives true; Bukkit also reads numbers and strings.
     */
    public boolean asBoolean() {
        return Boolean.TRUE.equals(value);
    }
}
