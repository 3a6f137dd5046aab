/*
 * Looks up the plug-in's versions on the Modrinth API in an asynchronous task and logs when the
 * first version_number in the reply differs from the running version. The reply is scanned with a
 * regular expression rather than parsed as JSON, and the two versions are compared by plain string
 * equality. Network errors, a reply with no version and other runtime failures all end in one
 * warning.
 */
package org.example;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class UpdateMonitor {
    // Modrinth lists a project's versions newest first, so the first version_number is the newest.
    private static final Pattern VERSION_NUMBER = Pattern.compile("\"version_number\"\\s*:\\s*\"([^\"]*)\"");
    private final JavaPlugin plugin;
    private final String projectId;

    public UpdateMonitor(JavaPlugin plugin, String projectId) {
        this.plugin = plugin;
        this.projectId = projectId;
    }

    public void checkForUpdates() {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            // The bettertimber.update_api system property replaces the API base; the test points
            // it at a local server.
            String api = System.getProperty("bettertimber.update_api", "https://api.modrinth.com/v2");
            try (InputStream in = new URL(api + "/project/" + projectId + "/version").openStream()) {
                Matcher matcher = VERSION_NUMBER.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                if (!matcher.find())
                    throw new IOException("no version listed");
                String current = plugin.getDescription().getVersion();
                if (!matcher.group(1).equals(current)) {
                    plugin.getLogger().info("A new version is available: " + matcher.group(1) + " (running " + current + ")");
                }
            } catch (IOException | RuntimeException e) {
                plugin.getLogger().warning("Could not check for updates: " + e);
            }
        });
    }
}
