// Stand-in for Paper's Player: keeps and prints its action bar.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {
    private final PlayerInventory inventory = new PlayerInventory();
    private boolean sneaking;
    public String actionBar;

    public PlayerInventory getInventory() {
        return inventory;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    /**
     * Records and prints the text; Paper sends it to the client.
     */
    public void sendActionBar(String message) {
        actionBar = message;
        System.out.println("[action bar] " + message);
    }
}
