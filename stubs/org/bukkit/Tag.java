// Stand-in for Paper's Tag: groups told apart by name.
package org.bukkit;

import java.util.function.Predicate;

public final class Tag {
    /**
     * Name suffixes: MUSHROOM_STEM counts and OAK_WOOD doesn't, unlike Minecraft's tag.
     */
    public static final Tag LOGS = new Tag(name -> name.endsWith("_LOG") || name.endsWith("_STEM"));
    public static final Tag LOGS_THAT_BURN = new Tag(name -> name.endsWith("_LOG"));
    public static final Tag CRIMSON_STEMS = new Tag(name -> name.endsWith("CRIMSON_STEM"));
    public static final Tag WARPED_STEMS = new Tag(name -> name.endsWith("WARPED_STEM"));
    public static final Tag LEAVES = new Tag(name -> name.endsWith("_LEAVES"));

    private final Predicate<String> test;

    private Tag(Predicate<String> test) {
        this.test = test;
    }

    public boolean isTagged(Material material) {
        return test.test(material.name());
    }
}
