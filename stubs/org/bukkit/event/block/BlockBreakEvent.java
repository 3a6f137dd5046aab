// Stand-in for Paper's BlockBreakEvent.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Not cancellable, unlike Bukkit's BlockBreakEvent.
 */
public record BlockBreakEvent(Block getBlock, Player getPlayer) implements Event {
}
