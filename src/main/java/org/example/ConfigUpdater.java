/*
 * Copies top-level settings that the server's config.yml lacks from the copy bundled with the
 * plug-in. A missing key brings its whole value, while a key that is present stays as it is even
 * if settings nested under it are absent. The file is saved and the plug-in's configuration
 * reloaded only when a key was added.
 */
package org.example;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ConfigUpdater {
    private final JavaPlugin plugin;

    public ConfigUpdater(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public void updateConfig() {
        File configFile = new File(plugin.getDataFolder(), "config.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
        YamlConfiguration defaults = YamlConfiguration.loadConfiguration(
                new InputStreamReader(plugin.getResource("config.yml"), StandardCharsets.UTF_8));
        // Settings missing from the server's copy are added; the values it sets stay.
        boolean added = false;
        for (String key : defaults.getKeys(false)) {
            if (!config.isSet(key)) {
                config.set(key, defaults.get(key));
                added = true;
            }
        }
        if (added) {
            try {
                config.save(configFile);
            } catch (IOException e) {
                plugin.getLogger().warning("Could not save the updated config.yml: " + e.getMessage());
            }
            // After a failed save this reload reads the unchanged file.
            plugin.reloadConfig();
        }
    }
}
