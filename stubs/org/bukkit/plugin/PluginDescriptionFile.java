// Stand-in for Paper's PluginDescriptionFile.
package org.bukkit.plugin;

public record PluginDescriptionFile(String getName, String getVersion) {
}
