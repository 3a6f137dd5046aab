// Stand-in for Paper's Plugin.
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {
    File getDataFolder();

    String getName();

    boolean isEnabled();
}
