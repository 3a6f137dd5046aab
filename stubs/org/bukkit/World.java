// Stand-in for Paper's World: its blocks and their metadata in memory; sounds go nowhere.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.metadata.MetadataValue;

public class World {
    public final Map<Block, Material> blocks = new HashMap<>();
    public final Map<Block, Map<String, List<MetadataValue>>> metadata = new HashMap<>();

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }
}
