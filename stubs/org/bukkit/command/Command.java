// Stand-in for Paper's Command, and for the PluginCommand that hands it to the plugin that owns it.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class Command {
    private final String name;
    private final JavaPlugin owner;
    private TabCompleter tabCompleter;

    public Command(String name, JavaPlugin owner) {
        this.name = name;
        this.owner = owner;
    }

    public String getName() {
        return name;
    }

    public void setTabCompleter(TabCompleter tabCompleter) {
        this.tabCompleter = tabCompleter;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        return owner.onCommand(sender, this, label, args);
    }

    /**
     * Throws when no completer is set; Bukkit falls back to the executor or to player names.
     */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return tabCompleter.onTabComplete(sender, this, alias, args);
    }
}
