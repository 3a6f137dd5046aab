// Stand-in for Paper's ConfigurationSection: nested maps, dotted paths.
package org.bukkit.configuration;

import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class ConfigurationSection {
    protected final Map<String, Object> values;

    public ConfigurationSection(Map<String, Object> values) {
        this.values = values;
    }

    public Object get(String path) {
        Object value = values;
        for (String part : path.split("\\.")) {
            value = value instanceof Map<?, ?> map ? map.get(part) : null;
        }
        // A nested section comes back as a Map, not as a ConfigurationSection as in Bukkit.
        return value;
    }

    // Top-level settings only: nothing sets a nested one.
    public void set(String key, Object value) {
        values.put(key, value);
    }

    public boolean isSet(String path) {
        return get(path) != null;
    }

    // Top-level keys only: nothing asks for deep ones.
    public Set<String> getKeys(boolean deep) {
        return values.keySet();
    }

    public boolean isConfigurationSection(String path) {
        return get(path) instanceof Map;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> map ? new ConfigurationSection((Map<String, Object>) map) : null;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number value ? value.intValue() : def;
    }

    public List<String> getStringList(String path) {
        // Keeps every element, with null as "null"; Bukkit keeps only strings and primitive
        // wrappers.
        return get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of();
    }
}
