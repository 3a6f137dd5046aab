// Plays the server's part: starts the plug-in, lets a player chop a small tree, then runs the command.
package example;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Example {
    public static void main(String[] args) throws Exception {
        Command command = JavaPlugin.load(new File("run/plugins/BetterTimber")).getCommand("bettertimber");
        World world = new World();
        for (int y = 0; y < 4; y++) {
            world.getBlockAt(0, y, 0).setType(Material.OAK_LOG);
        }
        world.getBlockAt(0, 4, 0).setType(Material.OAK_LEAVES);
        Player player = new Player();
        ItemStack axe = new ItemStack(Material.IRON_AXE);
        player.getInventory().setItemInMainHand(axe);
        Bukkit.getPluginManager().callEvent(new BlockBreakEvent(world.getBlockAt(0, 0, 0), player));
        // An iron axe breaks a log every 6 ticks; the wear comes after the last one.
        Bukkit.getScheduler().tick(30);
        System.out.println("Left of the tree: " + world.blocks.values().stream().filter(type -> type != Material.AIR).toList()
                + ", axe wear: " + axe.getDurability());
        player.setOp(true);
        command.execute(player, "bettertimber", new String[] {"reload"});
        System.out.println("Completions: " + command.tabComplete(player, "bettertimber", new String[] {""}));
    }
}
