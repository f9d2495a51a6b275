// Stand-in for Bukkit's ConfigurationSection: a part of a YAML file, read and written by dotted paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A class here, though Bukkit's is an interface. Nested sections are plain Maps, read and written
 * by dotted paths.
 */
public class ConfigurationSection {

    protected Map<String, Object> map;
    protected ConfigurationSection defaults;

    public ConfigurationSection(Map<String, Object> map, ConfigurationSection defaults) {
        this.map = map;
        this.defaults = defaults;
    }

    /** The keys here; deep adds the dotted paths below them. */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            keys.add(e.getKey());
            if (deep && e.getValue() instanceof Map)
                for (String sub : section(e.getValue()).getKeys(true))
                    keys.add(e.getKey() + "." + sub);
        }
        return keys;
    }

    @SuppressWarnings("unchecked")
    private static ConfigurationSection section(Object map) {
        return new ConfigurationSection((Map<String, Object>) map, null);
    }

    /** The value at the path, or the default added for it, or null. */
    public Object get(String path) {
        Object node = find(path);
        return node == null && defaults != null ? defaults.get(path) : node;
    }

    /** The value set at the path, defaults left out. */
    protected Object find(String path) {
        Object node = map;
        for (String key : path.split("\\."))
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return node;
    }

    /** Sets the value at the path, making the sections on the way; null removes it. */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> node = map;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = node.get(keys[i]);
            if (!(next instanceof Map)) {
                if (value == null)
                    return;
                next = new LinkedHashMap<String, Object>();
                node.put(keys[i], next);
            }
            node = (Map<String, Object>) next;
        }
        if (value == null)
            node.remove(keys[keys.length - 1]);
        else
            node.put(keys[keys.length - 1], value);
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public boolean getBoolean(String path) {
        Object value = get(path);
        return value instanceof Boolean && (Boolean) value;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        // Any non-null element becomes its toString(), where Bukkit keeps only strings and
        // primitive wrappers.
        if (value instanceof List)
            for (Object o : (List<?>) value)
                if (o != null)
                    list.add(o.toString());
        return list;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        // The section returned carries no defaults, so paths below it don't fall back to
        // addDefault values as Bukkit's do. A map found only among the defaults comes back as a
        // view that writes into them.
        return value instanceof Map ? section(value) : null;
    }

    public void addDefault(String path, Object value) {
        if (defaults == null)
            defaults = new ConfigurationSection(new LinkedHashMap<>(), null);
        defaults.set(path, value);
    }
}
