/*
 * Wraps one YAML file under a given folder, creating the folder and an empty file when missing,
 * and keeps the parsed configuration in memory. Reads come from that copy, with the string getters
 * translating '&' colour codes. Most setters change a value and then save the whole file at once,
 * while addDefault changes only in-memory defaults. Items, locations and emotes are stored as
 * small sections of sub-keys and rebuilt from them, so setItem/getItem, setLocation/getLocation
 * and setEmote/getEmote must agree on the key names.
 */
package me.stefan911.securitymaster.lite.utils.config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.stefan911.securitymaster.lite.utils.discord.EmoteManager;
import me.stefan911.securitymaster.lite.utils.discord.EmoteType;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class FileManager {

    private File config;
    private YamlConfiguration yml;

    public FileManager(String nameOfFile, String location) {
        // mkdirs also makes missing parent folders and does nothing when they exist; a failure to
        // create the file is only reported to the console, and loading goes on.
        new File(location).mkdirs();
        this.config = new File(location + "/", nameOfFile + ".yml");
        if (!this.config.exists()) {
            try {
                this.config.createNewFile();
            } catch (IOException ex) {
                Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&cAn error occurred when creating file: " + nameOfFile + ".yml"));
                Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c" + ex.getMessage()));
            }
        }
        yml = YamlConfiguration.loadConfiguration(config);
    }

    /**
     * Replaces the in-memory configuration with a fresh parse of the file, so defaults added with
     * addDefault are dropped.
     */
    public void reload() {
        yml = YamlConfiguration.loadConfiguration(config);
    }

    public boolean fileExists() {
        return config.exists();
    }

    public void save() {
        try {
            yml.save(config);
        } catch (IOException ex) {
            Bukkit.getConsoleSender()
                    .sendMessage(ChatColor.translateAlternateColorCodes('&', "Can't save file: " + config.getName()));
            Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c" + ex.getMessage()));
        }
    }

    /**
     * Saves after each call, so several sets in a row each rewrite the whole file.
     */
    public void set(String path, Object obj) {
        yml.set(path, obj);
        save();
    }

    public boolean contains(String path) {
        return yml.contains(path);
    }

    /**
     * Bukkit gives an empty list when the path is missing or not a list; each entry then has its
     * '&' codes translated.
     */
    public List<String> getStringList(String path) {
        List<String> stringList = new ArrayList<>();
        for (String line : yml.getStringList(path)) {
            stringList.add(ChatColor.translateAlternateColorCodes('&', line));
        }

        return stringList;
    }

    public void addDefaultItem(String path, ItemStack defaultItem) {
        // Writes the default only when nothing is at the path, so values edited in the file are
        // kept.
        if (!(contains(path))) {
            setItem(path, defaultItem);
        }
    }

    /**
     * Amount is written only above 1 and durability only when non-zero, so a plain single item
     * becomes just a Material key, and getItem falls back to ItemStack defaults for absent keys.
     * Display name and lore have '§' turned back into '&' so they round-trip through getItem, and
     * each enchantment is keyed by its name with the level as value.
     */
    public void setItem(String path, ItemStack item) {
        yml.set(path + ".Material", item.getType().name());

        if (item.getAmount() > 1) {
            yml.set(path + ".Amount", item.getAmount());
        }

        if (item.getDurability() != 0) {
            yml.set(path + ".Durability", (int) item.getDurability());
        }

        if (item.hasItemMeta()) {
            if (item.getItemMeta().hasDisplayName()) {
                yml.set(path + ".DisplayName", item.getItemMeta().getDisplayName().replace("§", "&"));
            }

            if (item.getItemMeta().hasLore()) {
                List<String> lore = new ArrayList<>();
                for (String s : item.getItemMeta().getLore()) {
                    lore.add(s.replace("§", "&"));
                }
                yml.set(path + ".Lore", lore);
            }

            if (item.getItemMeta().hasEnchants()) {
                for (Enchantment e : item.getItemMeta().getEnchants().keySet()) {
                    yml.set(path + ".Enchants." + e.getName(), item.getItemMeta().getEnchantLevel(e));
                }
            }
        }

        save();
    }

    public ItemStack getItem(String path) {
        if (!(yml.contains(path)))
            return null;

        // The Material key must hold an exact Material constant name, or valueOf throws.
        ItemStack item = new ItemStack(Material.valueOf(yml.getString(path + ".Material")));

        if (yml.contains(path + ".Amount")) {
            item.setAmount(yml.getInt(path + ".Amount"));
        }

        if (yml.contains(path + ".Durability")) {
            item.setDurability((short) yml.getInt(path + ".Durability"));
        }

        ItemMeta meta = item.getItemMeta();

        if (yml.contains(path + ".DisplayName")) {
            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', yml.getString(path + ".DisplayName")));
        }

        if (yml.contains(path + ".Lore")) {
            List<String> lore = new ArrayList<>();
            for (String s : yml.getStringList(path + ".Lore")) {
                lore.add(ChatColor.translateAlternateColorCodes('&', s));
            }
            meta.setLore(lore);
        }

        if (yml.contains(path + ".Enchants")) {
            for (String e : yml.getConfigurationSection(path + ".Enchants").getKeys(false)) {
                Enchantment enchantment = Enchantment.getByName(e);
                meta.addEnchant(enchantment, yml.getInt(path + ".Enchants." + e), true);
            }
        }

        // Every ItemFlag is added, so enchantments, attributes and the like are hidden on any item
        // loaded here.
        meta.addItemFlags(ItemFlag.values());

        item.setItemMeta(meta);
        return item;
    }

    /**
     * The path must hold a string, since a null value is passed straight to the colour
     * translation.
     */
    public String getString(String path) {
        return ChatColor.translateAlternateColorCodes('&', yml.getString(path));
    }

    public double getDouble(String path) {
        return yml.getDouble(path);
    }

    public Location getLocation(String path) {
        // The world name goes through getString, and Bukkit gives a null world when none by that
        // name is loaded; yaw and pitch are stored as doubles and cast back to float.
        return new Location(Bukkit.getWorld(getString(path + ".World")), getDouble(path + ".X"), getDouble(path + ".Y"), getDouble(path + ".Z"), (float) getDouble(path + ".Yaw"), (float) getDouble(path + ".Pitch"));
    }

    public void setLocation(String path, Location loc) {
        // The location must have a world, because its name is what gets stored.
        yml.set(path + ".World", loc.getWorld().getName());
        yml.set(path + ".X", loc.getX());
        yml.set(path + ".Y", loc.getY());
        yml.set(path + ".Z", loc.getZ());
        yml.set(path + ".Yaw", loc.getYaw());
        yml.set(path + ".Pitch", loc.getPitch());

        save();
    }

    public void addDefault(String path, Object obj) {
        // Defaults answer reads for missing paths, and reach the file only after
        // copyDefaults(true) and a save.
        yml.addDefault(path, obj);
    }

    public void copyDefaults(boolean copyDef) {
        yml.options().copyDefaults(copyDef);
    }

    public boolean getBoolean(String path) {
        return yml.getBoolean(path);
    }

    public int getInt(String path) {
        return yml.getInt(path);
    }

    public long getLong(String path) {
        return yml.getLong(path);
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return yml.getConfigurationSection(path);
    }

    public Object getObject(String path) {
        return yml.get(path);
    }

    public Material getMaterial(String path) {
        // The stored string must be an exact Material constant name, or valueOf throws.
        return Material.valueOf(yml.getString(path));
    }

    public void setEmote(String path, EmoteManager manager) {
        yml.set(path + ".Type", manager.getType().toString());
        yml.set(path + ".Identifier", manager.getIdentifier());
        save();
    }

    public void addDefaultEmote(String path, EmoteManager manager) {
        if (!(yml.contains(path))) {
            setEmote(path, manager);
        }
    }

    /**
     * Returns null when the section is missing; Type must name an EmoteType constant exactly.
     */
    public EmoteManager getEmote(String path) {
        if (!(yml.contains(path)))
            return null;

        return new EmoteManager(
                EmoteType.valueOf(yml.getString(path + ".Type")), yml.getString(path + ".Identifier")
        );
    }

}
