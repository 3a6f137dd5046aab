// Stand-in for Paper's PlayerDropItemEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Lacks Paper's cancellation.
 */
public record PlayerDropItemEvent(Player getPlayer, Item getItemDrop) implements Event {
}
