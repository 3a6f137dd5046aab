/*
 * Fells a whole tree when a player breaks one natural log with a qualifying axe, breaking the
 * connected logs one by one on a timer. Settings are read into fields by loadConfigValues on
 * enable and on each reload. The break handler filters by axe, log type, player placement, nearby
 * leaves and sneaking, then animateTreeChop gathers up to 500 connected logs, sorts them nearest
 * first and starts a repeating task. Each player has at most one running chop in activeAnimations,
 * tied to a random ID written onto the axe, which the drop handler and the wear step use to find
 * that axe again.
 */
package org.example;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.Tag;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class bettertimber extends JavaPlugin implements Listener, TabCompleter {
    private static final String PLAYER_PLACED_METADATA = "player_placed";
    private Set<Material> validAxes;
    /**
     * Maps each enchantment to the exact level an axe must carry. It is filled from the
     * required_enchantments section and left empty when that section is missing or has no keys.
     */
    private Map<Enchantment, Integer> requiredEnchantments;
    /**
     * Caps the number of logs gathered for one tree, which also bounds the recursion depth of
     * collectLogBlocks.
     */
    private static final int MAX_TREE_BLOCKS = 500;

    /**
     * Holds at most one running chop per player. A new chop cancels and replaces the old entry,
     * and the task removes its own entry when it ends.
     */
    private final Map<Player, AnimationData> activeAnimations = new HashMap<>();
    private boolean sneakSkipEnabled;
    private String sneakSkipMessage;
    private boolean durabilityPerLog;
    private String axeDroppedMessage;
    private boolean axeTypeSpeedEnabled;
    /**
     * Timer period in ticks for each axe material, so a smaller number fells faster.
     */
    private Map<Material, Integer> axeSpeedMultipliers;
    private String reloadSuccessMessage;
    private String reloadNoPermissionMessage;
    private String commandUsageMessage;

    @Override
    public void onEnable() {
        int pluginId = 0;
        new Metrics(this, pluginId);
        Bukkit.getPluginManager().registerEvents(this, this);
        this.saveDefaultConfig();
        this.reloadConfig();
        loadConfigValues();
        this.getCommand("bettertimber").setTabCompleter(this);
        UpdateMonitor updateMonitor = new UpdateMonitor(this, "YOUR_PROJECT_ID");
        updateMonitor.checkForUpdates();
        ConfigUpdater configUpdater = new ConfigUpdater(this);
        configUpdater.updateConfig();
        getLogger().info("If you need help or have a bug please contact our team via discord (https://support.example/discord).");
    }

    /**
     * Rebuilds every cached setting from the current config. It creates fresh collections so
     * entries from an earlier load never linger.
     */
    private void loadConfigValues() {
        validAxes = new HashSet<>();
        requiredEnchantments = new HashMap<>();
        sneakSkipEnabled = this.getConfig().getBoolean("sneak_skip_enabled", true);
        sneakSkipMessage = this.getConfig().getString("sneak_skip_message", "§7You have sneaked, you are no longer a §6lumberjack§7!");
        durabilityPerLog = this.getConfig().getBoolean("durability_per_log", true);
        axeDroppedMessage = this.getConfig().getString("axe_dropped_message", "§7You've dropped your axe, stopped your §6lumberjack§7 action!");
        reloadSuccessMessage = this.getConfig().getString("reload_success_message", "§6BetterTimber §7config reloaded successfully!");
        reloadNoPermissionMessage = this.getConfig().getString("reload_no_permission_message", "§cYou do not have permission to use this command.");
        commandUsageMessage = this.getConfig().getString("command_usage_message", "§cUsage: /bettertimber reload");

        // When valid_axes is missing or empty, every material whose name ends in _AXE counts.
        // Listed names that match no material are skipped.
        if (this.getConfig().isSet("valid_axes") && this.getConfig().getStringList("valid_axes") != null && !this.getConfig().getStringList("valid_axes").isEmpty()) {
            List<String> axes = this.getConfig().getStringList("valid_axes");
            for (String axe : axes) {
                Material material = Material.matchMaterial(axe);
                if (material != null) {
                    validAxes.add(material);
                }
            }
        } else {
            for (Material material : Material.values()) {
                if (material.name().endsWith("_AXE")) {
                    validAxes.add(material);
                }
            }
        }

        if (this.getConfig().isConfigurationSection("required_enchantments")
                && !this.getConfig().getConfigurationSection("required_enchantments").getKeys(false).isEmpty()) {
            this.getConfig().getConfigurationSection("required_enchantments").getKeys(false).forEach(enchantmentKey -> {
                // Keys are looked up in the minecraft namespace, so an entry like efficiency: 5
                // requires Efficiency V. Keys that match no enchantment are dropped without a
                // message.
                Enchantment enchantment = Enchantment.getByKey(NamespacedKey.minecraft(enchantmentKey));
                if (enchantment != null) {
                    int level = this.getConfig().getInt("required_enchantments." + enchantmentKey);
                    requiredEnchantments.put(enchantment, level);
                }
            });
        }

        axeTypeSpeedEnabled = this.getConfig().getBoolean("axe_type_speed_enabled", true);
        axeSpeedMultipliers = new HashMap<>();
        if (this.getConfig().isConfigurationSection("axe_speed_multipliers")) {
            ConfigurationSection speedSection = this.getConfig().getConfigurationSection("axe_speed_multipliers");
            for (String key : speedSection.getKeys(false)) {
                Material axeMaterial = Material.matchMaterial(key);
                if (axeMaterial != null) {
                    axeSpeedMultipliers.put(axeMaterial, speedSection.getInt(key));
                }
            }
        } else {
            // Default speed multipliers if not set in config
            axeSpeedMultipliers.put(Material.WOODEN_AXE, 10);
            axeSpeedMultipliers.put(Material.STONE_AXE, 8);
            axeSpeedMultipliers.put(Material.IRON_AXE, 6);
            axeSpeedMultipliers.put(Material.GOLDEN_AXE, 4);
            axeSpeedMultipliers.put(Material.DIAMOND_AXE, 3);
            axeSpeedMultipliers.put(Material.NETHERITE_AXE, 2);
        }
    }

    @Override
    public void reloadConfig() {
        super.reloadConfig();
        loadConfigValues();
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Only the first argument is completed: an empty argument or a prefix such as re offers
        // reload, and anything else gives an empty list.
        if (command.getName().equalsIgnoreCase("bettertimber") && args.length == 1) {
            List<String> completions = new ArrayList<>();
            String partial = args[0].toLowerCase();
            if ("reload".startsWith(partial)) {
                completions.add("reload");
            }
            return completions;
        }
        return Collections.emptyList();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Returns true for every bettertimber call, even with bad arguments, because the usage
        // message is sent here. Bukkit's own usage line is printed only on false.
        if (command.getName().equalsIgnoreCase("bettertimber")) {
            if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
                // Operators may reload even without the permission node.
                if (sender.hasPermission("bettertimber.reload") || sender.isOp()) {
                    reloadConfig();
                    sender.sendMessage(reloadSuccessMessage);
                } else {
                    sender.sendMessage(reloadNoPermissionMessage);
                }
            } else {
                sender.sendMessage(commandUsageMessage);
            }
            return true;
        }
        return false;
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        // Only logs are marked, because isPlayerPlaced is only consulted for logs during felling.
        if (isLog(event.getBlock().getType())) {
            event.getBlock().setMetadata(PLAYER_PLACED_METADATA, new FixedMetadataValue(this, true));
        }
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Material blockType = event.getBlock().getType();
        Player player = event.getPlayer();
        ItemStack itemInHand = player.getInventory().getItemInMainHand();
        // Any failed check returns without touching the event, so the single block breaks as
        // usual.
        if (!isQualifiedAxe(itemInHand))
            return;
        if (!isLog(blockType))
            return;
        if (isPlayerPlaced(event.getBlock()))
            return;
        if (!isValidTree(event.getBlock()))
            return;
        // Sneaking lets a player break one log by hand. The message is shown only when a chop
        // would otherwise have started, since the tree checks come first.
        if (sneakSkipEnabled && player.isSneaking()) {
            player.sendActionBar(sneakSkipMessage);
            return;
        }
        animateTreeChop(event.getBlock(), player, itemInHand);
    }

    @EventHandler
    public void onPlayerDropItem(PlayerDropItemEvent event) {
        Player player = event.getPlayer();
        ItemStack droppedItem = event.getItemDrop().getItemStack();
        // Check if the player is animating tree chopping
        if (activeAnimations.containsKey(player)) {
            AnimationData data = activeAnimations.get(player);
            String savedAxeID = data.getAxeID();
            // Get the ID of the dropped item
            ItemMeta meta = droppedItem.getItemMeta();
            // The drop stops the chop only if the dropped stack carries the ID written on the axe
            // when this chop began. Dropping any other item leaves the chop running.
            if (meta != null && meta.getPersistentDataContainer().has(new NamespacedKey(this, "axe_id"),
                    PersistentDataType.STRING)) {
                String droppedAxeID = meta.getPersistentDataContainer().get(new NamespacedKey(this, "axe_id"),
                        PersistentDataType.STRING);
                // Compare with the saved ID
                if (savedAxeID.equals(droppedAxeID)) {
                    // Cancel the animation
                    data.getAnimationTask().cancel();
                    activeAnimations.remove(player);
                    player.sendActionBar(axeDroppedMessage);
                }
            }
        }
    }

    @EventHandler
    public void onPlayerItemHeld(PlayerItemHeldEvent event) {
    }

    /**
     * Decides in four cases. With neither list configured, any item named *_AXE qualifies. With
     * only enchantments configured, any item type with exactly those enchantments qualifies.
     * Otherwise the type must be listed and, if enchantments are configured, must also match them.
     */
    private boolean isQualifiedAxe(ItemStack item) {
        if (item == null)
            return false;
        if (validAxes.isEmpty() && requiredEnchantments.isEmpty())
            return item.getType().name().endsWith("_AXE");
        if (validAxes.isEmpty())
            return checkEnchantments(item);
        if (!validAxes.contains(item.getType()))
            return false;
        return requiredEnchantments.isEmpty() || checkEnchantments(item);
    }

    private boolean checkEnchantments(ItemStack item) {
        Map<Enchantment, Integer> itemEnchantments = item.getEnchantments();
        if (itemEnchantments.size() != requiredEnchantments.size())
            return false;
        for (Map.Entry<Enchantment, Integer> entry : requiredEnchantments.entrySet()) {
            if (!itemEnchantments.containsKey(entry.getKey()) || !itemEnchantments.get(entry.getKey()).equals(entry.getValue()))
                return false;
        }
        return true;
    }

    private boolean isPlayerPlaced(Block block) {
        if (block.hasMetadata(PLAYER_PLACED_METADATA)) {
            for (MetadataValue value : block.getMetadata(PLAYER_PLACED_METADATA)) {
                // Only values owned by this plugin that read as true count, so metadata under the
                // same key from another plugin is ignored.
                if (value.getOwningPlugin() == this && value.asBoolean()) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isLog(Material material) {
        // Stripped variants are excluded by name before the tag checks, so a stripped log never
        // starts or joins a chop.
        if (material.name().startsWith("STRIPPED_"))
            return false;
        return Tag.LOGS.isTagged(material) || Tag.LOGS_THAT_BURN.isTagged(material) || Tag.CRIMSON_STEMS.isTagged(material)
                || Tag.WARPED_STEMS.isTagged(material);
    }

    /**
     * Counts a log as part of a tree when leaves or a wart block lie in the column above it, or
     * anywhere in the square at the same height. The defaults give a 35-block column and an 11 by
     * 11 square minus its centre, which is 120 blocks.
     */
    private boolean isValidTree(Block startBlock) {
        // Read on every call rather than cached, so edits apply after a config reload.
        int maxHeight = this.getConfig().getInt("tree_check_height", 35);
        int sideRadius = this.getConfig().getInt("tree_check_side_radius", 5);
        for (int i = 1; i <= maxHeight; i++) {
            Material aboveBlock = startBlock.getRelative(BlockFace.UP, i).getType();
            if (Tag.LEAVES.isTagged(aboveBlock) || aboveBlock == Material.NETHER_WART_BLOCK
                    || aboveBlock == Material.WARPED_WART_BLOCK) {
                return true;
            }
        }
        for (int dx = -sideRadius; dx <= sideRadius; dx++) {
            for (int dz = -sideRadius; dz <= sideRadius; dz++) {
                if (dx == 0 && dz == 0)
                    continue;
                Material sideBlock = startBlock.getRelative(dx, 0, dz).getType();
                if (Tag.LEAVES.isTagged(sideBlock) || sideBlock == Material.NETHER_WART_BLOCK
                        || sideBlock == Material.WARPED_WART_BLOCK) {
                    return true;
                }
            }
        }
        return false;
    }

    // Inner class to store animation data
    private static class AnimationData {
        /**
         * Kept so that a later chop or an axe drop can cancel this task.
         */
        private final BukkitRunnable animationTask;
        /**
         * Random ID written into the axe's persistent data when this chop began.
         */
        private final String axeID;

        public AnimationData(BukkitRunnable animationTask, String axeID) {
            this.animationTask = animationTask;
            this.axeID = axeID;
        }

        public BukkitRunnable getAnimationTask() {
            return animationTask;
        }

        public String getAxeID() {
            return axeID;
        }
    }

    /**
     * Tags the axe with a fresh random ID, gathers the connected logs and starts a repeating task
     * that breaks one log per run, nearest first.
     */
    private void animateTreeChop(Block startBlock, Player player, ItemStack axe) {
        // Check if axe is not air or null
        if (axe == null || axe.getType() == Material.AIR)
            return;
        // Generate a unique identifier for the axe
        String uniqueAxeID = UUID.randomUUID().toString();
        // Get the ItemMeta
        ItemMeta meta = axe.getItemMeta();
        // Each chop overwrites the axe_id key, so an axe only matches its latest chop.
        if (meta != null) {
            // Set the unique identifier in PDC
            meta.getPersistentDataContainer().set(new NamespacedKey(this, "axe_id"), PersistentDataType.STRING, uniqueAxeID);
            // Update the ItemMeta
            axe.setItemMeta(meta);
        }
        Set<Block> treeBlocks = new HashSet<>();
        collectLogBlocks(startBlock, treeBlocks);
        List<Block> sortedBlocks = new ArrayList<>(treeBlocks);
        // Sorting by straight-line distance from the broken log makes the felling spread outward.
        // The start block comes first at 0, a log directly above at 1, a diagonal neighbour at
        // about 1.41, and a log two above at 2.
        sortedBlocks.sort((b1, b2) -> Double.compare(b1.getLocation().distance(startBlock.getLocation()),
                b2.getLocation().distance(startBlock.getLocation())));
        // Before starting a new animation, check if the player already has an active animation
        if (activeAnimations.containsKey(player)) {
            // Cancel the previous animation
            AnimationData existingData = activeAnimations.get(player);
            if (existingData != null) {
                existingData.getAnimationTask().cancel();
            }
            activeAnimations.remove(player);
        }
        // Create a new animation for the player
        BukkitRunnable animationTask = new BukkitRunnable() {
            int index = 0;
            // With durability_per_log off, a whole tree costs one point of wear, no matter how
            // many logs it has. The server wears the axe for the broken log itself.
            final int totalDurabilityLoss = durabilityPerLog ? sortedBlocks.size() - 1 : 1;

            @Override
            public void run() {
                // Each run breaks one log while an equal stack is still anywhere in the inventory,
                // not only in the main hand. Once the list is used up or the axe is gone, the next
                // run ends the task.
                if (index < sortedBlocks.size() && player.getInventory().contains(axe)) {
                    Block currentBlock = sortedBlocks.get(index);
                    currentBlock.getWorld().playSound(currentBlock.getLocation(), Sound.BLOCK_WOOD_BREAK, 1.0f, 1.0f);
                    // breakNaturally drops the log's items without firing a break event, so these
                    // breaks never reach onBlockBreak and cannot start nested chops.
                    currentBlock.breakNaturally();
                    index++;
                } else {
                    // Animation finished or axe was removed
                    cancel();
                    // Removing the entry here keeps the drop handler and the next chop from
                    // cancelling a finished task.
                    activeAnimations.remove(player);
                    // Apply durability loss after animation
                    if (axe != null && player.getInventory().contains(axe)) {
                        // For a 12-log tree with durability_per_log on, 11 points are attempted
                        // here, and Unbreaking can lower that.
                        applyDurabilityLoss(player, uniqueAxeID, totalDurabilityLoss);
                    }
                }
            }
        };
        // Store the animation data in the map
        activeAnimations.put(player, new AnimationData(animationTask, uniqueAxeID));
        // Run the animation every getAnimationSpeed ticks
        animationTask.runTaskTimer(this, 0, getAnimationSpeed(axe.getType()));
    }

    /**
     * Returns 5 ticks when per-type speed is off or the axe type has no entry.
     */
    private int getAnimationSpeed(Material axeType) {
        if (!axeTypeSpeedEnabled) {
            return 5;
        }
        return axeSpeedMultipliers.getOrDefault(axeType, 5);
    }

    /**
     * Finds the axe by its stored ID rather than by reference, so the stack is found wherever it
     * now sits in the inventory. If no stack carries the ID, no wear is applied.
     */
    private void applyDurabilityLoss(Player player, String uniqueAxeID, int durabilityLoss) {
        ItemStack targetAxe = null;
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && item.hasItemMeta() && item.getItemMeta().getPersistentDataContainer()
                    .has(new NamespacedKey(this, "axe_id"), PersistentDataType.STRING)) {
                String axeID = item.getItemMeta().getPersistentDataContainer().get(new NamespacedKey(this, "axe_id"),
                        PersistentDataType.STRING);
                if (uniqueAxeID.equals(axeID)) {
                    targetAxe = item;
                    break;
                }
            }
        }
        if (targetAxe != null) {
            int unbreakingLevel = targetAxe.getEnchantmentLevel(Enchantment.UNBREAKING);
            int actualDurabilityLoss = 0;
            Random random = new Random();
            for (int i = 0; i < durabilityLoss; i++) {
                // Each point lands with chance 1/(level+1). With Unbreaking III that is one time
                // in four, so 20 attempted points give about 5.
                if (unbreakingLevel == 0 || random.nextInt(unbreakingLevel + 1) == 0) {
                    actualDurabilityLoss++;
                }
            }
            // Durability here counts damage taken, so adding to it raises wear. The sum is
            // narrowed to short.
            short newDurability = (short) (targetAxe.getDurability() + actualDurabilityLoss);
            targetAxe.setDurability(newDurability);
        }
    }

    /**
     * Flood fill over all 26 neighbours, so logs touching only by an edge or corner still join the
     * tree. Once the set holds MAX_TREE_BLOCKS (500) blocks, every later call returns early.
     */
    private void collectLogBlocks(Block block, Set<Block> treeBlocks) {
        if (treeBlocks.size() >= MAX_TREE_BLOCKS)
            return;
        // The visited check stops a block reached through two neighbours from being expanded
        // twice.
        if (treeBlocks.contains(block))
            return;
        treeBlocks.add(block);
        List<BlockFace> faces = Arrays.asList(BlockFace.UP, BlockFace.DOWN, BlockFace.NORTH, BlockFace.SOUTH,
                BlockFace.EAST, BlockFace.WEST);
        for (BlockFace face : faces) {
            Block relative = block.getRelative(face);
            // Player-placed logs act as barriers, so logs a player set against a tree are left
            // standing.
            if (isLog(relative.getType()) && !isPlayerPlaced(relative) && !treeBlocks.contains(relative)) {
                collectLogBlocks(relative, treeBlocks);
            }
        }
        // Check Diagonal Blocks
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (dx == 0 && dy == 0 && dz == 0)
                        continue; // Skip the current block
                    Block diagonal = block.getRelative(dx, dy, dz);
                    if (isLog(diagonal.getType()) && !isPlayerPlaced(diagonal) && !treeBlocks.contains(diagonal)) {
                        collectLogBlocks(diagonal, treeBlocks);
                    }
                }
            }
        }
    }
}
