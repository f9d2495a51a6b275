// Stand-in for Bukkit's YamlConfiguration: a YAML file read and written with SnakeYAML, with defaults that can be copied in.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

import standin.Out;

public class YamlConfiguration extends ConfigurationSection {

    /**
     * Only the copyDefaults setter exists here, while Bukkit's YamlConfigurationOptions also has a
     * getter and header and indent settings.
     */
    public class Options {
        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }

    private boolean copyDefaults;

    public YamlConfiguration() {
        super(new LinkedHashMap<>(), null);
    }

    public Options options() {
        return new Options();
    }

    /** The file's contents; an empty or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration yml = new YamlConfiguration();
        if (!file.isFile())
            return yml;
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            Object data = new Yaml().load(in);
            if (data instanceof Map)
                yml.map = strings((Map<?, ?>) data);
        } catch (Exception ex) {
            Out.print("console", "Cannot load " + file + ": " + ex);
        }
        return yml;
    }

    private static Map<String, Object> strings(Map<?, ?> data) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : data.entrySet())
            map.put(String.valueOf(e.getKey()), e.getValue() instanceof Map ? strings((Map<?, ?>) e.getValue()) : e.getValue());
        return map;
    }

    /** Writes the values, with the defaults not yet set when copyDefaults is on. */
    public void save(File file) throws IOException {
        if (copyDefaults && defaults != null)
            for (String path : defaults.getKeys(true))
                if (!(defaults.get(path) instanceof Map) && find(path) == null)
                    set(path, defaults.get(path));
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setWidth(4096);
        String text = map.isEmpty() ? "" : new Yaml(options).dump(map);
        if (file.getParentFile() != null)
            Files.createDirectories(file.getParentFile().toPath());
        try (Writer out = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)) {
            out.write(text);
        }
    }
}
