/*
 * Drives the plug-in through the in-memory server. The plug-in is loaded once into a temporary
 * folder, trees are built in a World, events go through the PluginManager, and the scheduler is
 * ticked before the remaining logs are counted. Tests change settings by rewriting config.yml
 * through configure, and restoreConfig puts the loaded defaults back after each test. JUnit makes
 * a new instance per test, so world, player and command are fresh each time, while the plug-in and
 * the scheduler are shared.
 */
package org.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

class BetterTimberTest {
    @TempDir
    static File server;
    // Listeners stay registered with the one server, so the plug-in is loaded once.
    static JavaPlugin plugin;
    static Path config;
    /**
     * The file as the plug-in first wrote it; configure replaces the whole file, so this is what
     * undoes it.
     */
    static String defaultConfig;
    World world = new World();
    Player player = new Player();
    Command command = plugin.getCommand("bettertimber");

    @BeforeAll
    static void load() throws Exception {
        plugin = JavaPlugin.load(new File(server, "plugins/BetterTimber"));
        config = plugin.getDataFolder().toPath().resolve("config.yml");
        defaultConfig = Files.readString(config);
    }

    @AfterEach
    void restoreConfig() throws Exception {
        configure(defaultConfig);
    }

    static void configure(String yaml) throws Exception {
        Files.writeString(config, yaml);
        plugin.reloadConfig();
    }

    // Logs from (0, 0, 0) up, under leaves.
    void tree(int logs) {
        for (int y = 0; y < logs; y++) {
            world.getBlockAt(0, y, 0).setType(Material.OAK_LOG);
        }
        // Leaves on top make the column a tree; a column capped with dirt stays standing.
        world.getBlockAt(0, logs, 0).setType(Material.OAK_LEAVES);
    }

    ItemStack chop(Material type, Enchantment... enchantments) {
        ItemStack axe = new ItemStack(type);
        for (Enchantment enchantment : enchantments) {
            axe.addUnsafeEnchantment(enchantment, 1);
        }
        player.getInventory().setItemInMainHand(axe);
        // The event itself removes no block, so every log that disappears was broken by the
        // plug-in.
        Bukkit.getPluginManager().callEvent(new BlockBreakEvent(world.getBlockAt(0, 0, 0), player));
        return axe;
    }

    long logsAfter(int ticks) {
        Bukkit.getScheduler().tick(ticks);
        // Counts oak logs across the whole world, including any left from an earlier tree in the
        // same test.
        return world.blocks.values().stream().filter(type -> type == Material.OAK_LOG).count();
    }

    void run(CommandSender sender, String... args) {
        command.execute(sender, "bettertimber", args);
    }

    List<String> complete(String arg) {
        return command.tabComplete(player, "bettertimber", new String[] {arg});
    }

    @Test
    void startRegistersCommandAndWritesConfigs() {
        assertEquals("bettertimber", command.getName());
        assertTrue(Files.isRegularFile(config));
        assertTrue(new File(server, "plugins/bStats/config.yml").isFile());
    }

    @Test
    void treeFallsOneLogPerPeriodAndAxeWears() throws Exception {
        tree(3);
        ItemStack axe = chop(Material.IRON_AXE);
        // With an iron axe one log falls on tick 1 and then one every 6 ticks, so 2 remain after
        // ticks 1 and 6, 1 after tick 7, and none by tick 19.
        assertEquals(2, logsAfter(1));
        assertEquals(2, logsAfter(5));
        assertEquals(1, logsAfter(1));
        assertEquals(0, logsAfter(12));
        // Three logs fell for 2 points of wear; with durability_per_log off, the same tree costs
        // 1.
        assertEquals(2, axe.getDurability());
        configure("durability_per_log: false");
        tree(3);
        axe = chop(Material.IRON_AXE);
        assertEquals(0, logsAfter(20));
        assertEquals(1, axe.getDurability());
    }

    @Test
    void treeOfMoreThanMaxBlocksLosesMaxBlocks() {
        for (int x = 0; x < 600; x++) {
            world.getBlockAt(x, 0, 0).setType(Material.OAK_LOG);
        }
        world.getBlockAt(0, 1, 0).setType(Material.OAK_LEAVES);
        chop(Material.NETHERITE_AXE);
        // 600 logs lie in a row and 100 remain, so the chop stops at 500 even with 1100 ticks to
        // run.
        assertEquals(100, logsAfter(1100));
    }

    @Test
    void onlyQualifyingAxesChop() throws Exception {
        tree(2);
        chop(Material.DIRT);
        assertEquals(2, logsAfter(20));
        configure("required_enchantments: {efficiency: 1}");
        // With efficiency required, an axe that also carries unbreaking is refused, while
        // efficiency alone fells the tree.
        chop(Material.IRON_AXE, Enchantment.EFFICIENCY, Enchantment.UNBREAKING);
        assertEquals(2, logsAfter(20));
        chop(Material.IRON_AXE, Enchantment.EFFICIENCY);
        assertEquals(0, logsAfter(20));
        // Rewriting the file drops the enchantment rule again, so only the axe type decides here.
        configure("valid_axes: [IRON_AXE]");
        tree(2);
        chop(Material.GOLDEN_AXE);
        assertEquals(2, logsAfter(20));
    }

    @Test
    void placedLogsStayAndBareColumnsStartNoChop() {
        tree(2);
        Bukkit.getPluginManager().callEvent(new BlockPlaceEvent(world.getBlockAt(0, 1, 0)));
        chop(Material.IRON_AXE);
        assertEquals(1, logsAfter(20));
        tree(2);
        // With the bottom log marked as placed, breaking it starts no chop.
        Bukkit.getPluginManager().callEvent(new BlockPlaceEvent(world.getBlockAt(0, 0, 0)));
        chop(Material.IRON_AXE);
        assertEquals(2, logsAfter(20));
        // A fresh World clears the blocks and the placement marks left by the two cases above.
        world = new World();
        tree(2);
        world.getBlockAt(0, 2, 0).setType(Material.DIRT);
        chop(Material.IRON_AXE);
        assertEquals(2, logsAfter(20));
    }

    @Test
    void sneakingSkipsTheChop() {
        player.setSneaking(true);
        tree(2);
        chop(Material.IRON_AXE);
        assertEquals(plugin.getConfig().getString("sneak_skip_message"), player.actionBar);
        assertEquals(2, logsAfter(20));
    }

    @Test
    void droppingTheAxeStopsTheChopWithoutWear() {
        tree(3);
        ItemStack axe = chop(Material.IRON_AXE);
        assertEquals(2, logsAfter(1));
        player.getInventory().setItemInMainHand(null);
        Bukkit.getPluginManager().callEvent(new PlayerDropItemEvent(player, new Item(axe)));
        assertEquals(plugin.getConfig().getString("axe_dropped_message"), player.actionBar);
        // No further log fell in 30 ticks and the axe took no wear, so the chop ended after its
        // first log.
        assertEquals(2, logsAfter(30));
        assertEquals(0, axe.getDurability());
    }

    @Test
    void reloadNeedsPermissionOrOpAndOtherArgumentsGetUsage() throws Exception {
        // Written without reloading; the first reload command reads these messages in before it
        // answers.
        Files.writeString(config, "reload_success_message: done\nreload_no_permission_message: denied\ncommand_usage_message: usage");
        Player op = new Player();
        op.setOp(true);
        run(op, "reload");
        run(player, "reload");
        run(player);
        run(player, "other");
        player.grantPermission("bettertimber.reload");
        run(player, "reload");
        assertEquals(List.of("done"), op.messages);
        // Without permission the player is denied, no argument or an unknown one gets the usage,
        // and after the grant the reload succeeds.
        assertEquals(List.of("denied", "usage", "usage", "done"), player.messages);
    }

    @Test
    void tabCompletionOffersReload() {
        assertEquals(List.of("reload"), complete(""));
        assertEquals(List.of("reload"), complete("RE"));
        assertEquals(List.of(), complete("x"));
    }

    @Test
    void configUpdateAddsMissingSettingsAndKeepsSetOnes() throws Exception {
        Files.writeString(config, "durability_per_log: false\n");
        new ConfigUpdater(plugin).updateConfig();
        YamlConfiguration updated = YamlConfiguration.loadConfiguration(config.toFile());
        assertEquals(false, updated.get("durability_per_log"));
        // The 6 comes from the bundled defaults, since axe_speed_multipliers was missing, while
        // the false set here stays.
        assertEquals(6, updated.getInt("axe_speed_multipliers.IRON_AXE"));
    }

    @Test
    void updateCheckLogsNewerVersionAndWarnsWhenUnreachable() throws Exception {
        HttpServer api = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        api.createContext("/project/p/version", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            // The newer version is listed first, as the monitor expects from the API.
            exchange.getResponseBody().write("[{\"version_number\":\"1.1.0\"},{\"version_number\":\"1.0.0\"}]".getBytes());
            exchange.close();
        });
        api.start();
        System.setProperty("bettertimber.update_api", "http://127.0.0.1:" + api.getAddress().getPort());
        // A Vector, since the check's task adds to it while awaitLog reads it.
        List<String> log = new Vector<>();
        // List.add returns true, so every record is still logged after being captured.
        plugin.getLogger().setFilter(record -> log.add(record.getLevel() + " " + record.getMessage()));
        new UpdateMonitor(plugin, "p").checkForUpdates();
        awaitLog(log, "INFO A new version is available: 1.1.0");
        api.stop(0);
        new UpdateMonitor(plugin, "p").checkForUpdates();
        awaitLog(log, "WARNING Could not check for updates");
    }

    static void awaitLog(List<String> log, String text) throws Exception {
        // Polls for up to 100 × 50 ms, 5 seconds, since the check runs asynchronously.
        for (int i = 0; i < 100 && log.stream().noneMatch(line -> line.startsWith(text)); i++) {
            Thread.sleep(50);
        }
        assertTrue(log.stream().anyMatch(line -> line.startsWith(text)), log.toString());
    }
}
