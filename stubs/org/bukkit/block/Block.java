// Stand-in for Paper's Block: a position, equal by value; the World keeps its state.
package org.bukkit.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;

public record Block(World world, int x, int y, int z) {
    public World getWorld() {
        return world;
    }

    public Material getType() {
        return world.blocks.getOrDefault(this, Material.AIR);
    }

    public void setType(Material type) {
        world.blocks.put(this, type);
    }

    public Block getRelative(int dx, int dy, int dz) {
        return new Block(world, x + dx, y + dy, z + dz);
    }

    public Block getRelative(BlockFace face) {
        return getRelative(face, 1);
    }

    public Block getRelative(BlockFace face, int distance) {
        return getRelative(face.x * distance, face.y * distance, face.z * distance);
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    /**
     * Only sets air; Bukkit also drops the block's items and returns a boolean.
     */
    public void breakNaturally() {
        setType(Material.AIR);
    }

    public void setMetadata(String key, MetadataValue value) {
        // Appends every value; Bukkit keeps one value per owning plugin and replaces it.
        world.metadata.computeIfAbsent(this, block -> new HashMap<>()).computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    public boolean hasMetadata(String key) {
        return !getMetadata(key).isEmpty();
    }

    public List<MetadataValue> getMetadata(String key) {
        return world.metadata.getOrDefault(this, Map.of()).getOrDefault(key, List.of());
    }
}
