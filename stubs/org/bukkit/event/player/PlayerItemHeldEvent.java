// Stand-in for Paper's PlayerItemHeldEvent.
package org.bukkit.event.player;

import org.bukkit.event.Event;

/**
 * No player or slots, unlike Bukkit's event.
 */
public class PlayerItemHeldEvent implements Event {
}
