// Stand-in for Paper's JavaPlugin; load(File) plays the server: reads plugin.yml, registers, enables.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin implements Plugin {
    private final Map<String, Command> commands = new HashMap<>();
    private PluginDescriptionFile description;
    private File dataFolder;
    private Logger logger;
    private YamlConfiguration config;
    private boolean enabled;

    public static JavaPlugin load(File dataFolder) throws ReflectiveOperationException {
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(new InputStreamReader(
                JavaPlugin.class.getResourceAsStream("/plugin.yml"), StandardCharsets.UTF_8));
        JavaPlugin plugin = (JavaPlugin) Class.forName(yml.getString("main")).getDeclaredConstructor().newInstance();
        plugin.description = new PluginDescriptionFile(yml.getString("name"), yml.getString("version"));
        plugin.dataFolder = dataFolder;
        plugin.logger = Logger.getLogger(plugin.getName());
        for (String name : yml.getConfigurationSection("commands").getKeys(false)) {
            plugin.commands.put(name, new Command(name, plugin));
        }
        plugin.enabled = true;
        plugin.onEnable();
        return plugin;
    }

    public void onEnable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public YamlConfiguration getConfig() {
        if (config == null)
            reloadConfig();
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    /**
     * Unlike Paper, which also sets the bundled config.yml as defaults, this stub only reads the
     * data folder's file.
     */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists())
            return;
        dataFolder.mkdirs();
        // A missing bundled config.yml makes Files.copy throw NullPointerException here, where
        // Paper's saveResource throws IllegalArgumentException.
        try (InputStream in = getResource("config.yml")) {
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public InputStream getResource(String name) {
        return getClass().getClassLoader().getResourceAsStream(name);
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    public Logger getLogger() {
        return logger;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public String getName() {
        return description.getName();
    }

    public boolean isEnabled() {
        return enabled;
    }
}
