// Stand-in for Paper's Location.
package org.bukkit;

public record Location(World world, double x, double y, double z) {
    /**
     * Ignores the worlds; Bukkit throws IllegalArgumentException for locations in different
     * worlds.
     */
    public double distance(Location other) {
        return Math.sqrt(Math.pow(x - other.x, 2) + Math.pow(y - other.y, 2) + Math.pow(z - other.z, 2));
    }
}
