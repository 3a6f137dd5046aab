// Stand-in for Paper's CommandSender: keeps and prints what it is sent.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommandSender {
    public final List<String> messages = new ArrayList<>();
    private final Set<String> permissions = new HashSet<>();
    private boolean op;

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println(message);
    }

    public void grantPermission(String permission) {
        permissions.add(permission);
    }

    /**
     * Ignores op status, unlike Bukkit, where ops hold permissions whose default is op.
     */
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }
}
