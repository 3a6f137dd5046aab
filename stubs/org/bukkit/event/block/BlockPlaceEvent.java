// Stand-in for Paper's BlockPlaceEvent.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

public record BlockPlaceEvent(Block getBlock) implements Event {
}
