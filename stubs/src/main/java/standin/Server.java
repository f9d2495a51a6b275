// Stand-in for a Minecraft server (the host's part): loads the plugins in plugins/, keeps the players, runs their actions and commands.
package standin;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarFile;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

import me.stefan911.securitymaster.lite.utils.Metrics;

public class Server {

    public static Server current;

    public final ConsoleCommandSender console = new ConsoleCommandSender();
    public final PluginManager pluginManager = new PluginManager();
    public final BukkitScheduler scheduler = new BukkitScheduler();
    public final World world = new World("world");
    private final List<Player> online = new CopyOnWriteArrayList<>();
    /** Who has played here, by name; kept in the server folder so it survives a restart. */
    private final File playedFile = new File("players.yml");

    public Server() {
        current = this;
    }

    public Collection<Player> getOnlinePlayers() {
        return Collections.unmodifiableList(online);
    }

    public static UUID offlineUuid(String name) {
        // Every player gets this offline-mode UUID made from the name, unlike an online-mode
        // server, which takes each player's UUID from their account.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        YamlConfiguration played = YamlConfiguration.loadConfiguration(playedFile);
        for (String known : played.getKeys(false))
            if (known.equalsIgnoreCase(name))
                return new OfflinePlayer(known, offlineUuid(known), true);
        return new OfflinePlayer(name, offlineUuid(name), false);
    }

    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        YamlConfiguration played = YamlConfiguration.loadConfiguration(playedFile);
        for (String known : played.getKeys(false))
            if (offlineUuid(known).equals(uuid))
                return new OfflinePlayer(known, uuid, true);
        return new OfflinePlayer(null, uuid, false);
    }

    // Plugins

    /** Loads every jar in plugins/ (a plugin after those it depends on), calls onLoad, then enables them. */
    public void start() {
        scheduler.callSync(() -> {
            List<JavaPlugin> loaded = load();
            for (JavaPlugin p : loaded)
                p.onLoad();
            for (JavaPlugin p : loaded) {
                Out.print("console", "[" + p.getName() + "] Enabling " + p.getName() + " v" + p.getDescription().get("version"));
                try {
                    p.setEnabled(true);
                } catch (Throwable ex) {
                    Out.print("console", "Error occurred while enabling " + p.getName() + ": " + ex);
                    ex.printStackTrace();
                    p.setEnabled(false);
                }
            }
        });
        Work.await();
    }

    private List<JavaPlugin> load() {
        List<Map<String, Object>> found = new ArrayList<>();
        File[] jars = new File("plugins").listFiles((dir, n) -> n.endsWith(".jar"));
        if (jars == null)
            jars = new File[0];
        Arrays.sort(jars);
        for (File jar : jars) {
            try (JarFile jf = new JarFile(jar); InputStream in = jf.getInputStream(jf.getEntry("plugin.yml"))) {
                Map<String, Object> description = new Yaml().load(in);
                description.put("jar", jar);
                found.add(description);
            } catch (Exception ex) {
                Out.print("console", "Could not load '" + jar.getPath() + "': no valid plugin.yml (" + ex + ")");
            }
        }
        List<JavaPlugin> loaded = new ArrayList<>();
        List<PluginClassLoader> loaders = new CopyOnWriteArrayList<>();
        Set<String> names = new HashSet<>();
        for (boolean progress = true; progress; ) {
            progress = false;
            for (Map<String, Object> d : new ArrayList<>(found)) {
                // Only depend is honoured here; softdepend, loadbefore and the load key in
                // plugin.yml are ignored, while Bukkit uses all of them to order loading and
                // enabling. Among plugins whose dependencies are met, file-name order decides.
                List<?> depend = d.get("depend") instanceof List ? (List<?>) d.get("depend") : Collections.emptyList();
                if (!names.containsAll(depend.stream().map(String::valueOf).collect(java.util.stream.Collectors.toList())))
                    continue;
                found.remove(d);
                progress = true;
                try {
                    PluginClassLoader loader = new PluginClassLoader((File) d.get("jar"), Server.class.getClassLoader(), loaders);
                    loaders.add(loader);
                    JavaPlugin plugin = (JavaPlugin) loader.loadClass(String.valueOf(d.get("main"))).getDeclaredConstructor().newInstance();
                    plugin.init(d, loader);
                    pluginManager.plugins.add(plugin);
                    loaded.add(plugin);
                    names.add(plugin.getName());
                } catch (Throwable ex) {
                    Out.print("console", "Could not load '" + d.get("jar") + "': " + ex);
                    ex.printStackTrace();
                }
            }
        }
        for (Map<String, Object> d : found)
            Out.print("console", "Could not load '" + d.get("jar") + "': unknown dependency " + d.get("depend"));
        return loaded;
    }

    /** What the server does when a plugin is disabled: onDisable, then its handlers and tasks go. */
    public void disabled(JavaPlugin plugin) {
        Out.print("console", "[" + plugin.getName() + "] Disabling " + plugin.getName() + " v" + plugin.getDescription().get("version"));
        try {
            plugin.onDisable();
        } catch (Throwable ex) {
            Out.print("console", "Error occurred while disabling " + plugin.getName() + ": " + ex);
            ex.printStackTrace();
        }
        pluginManager.unregisterEvents(plugin);
        scheduler.cancelTasks(plugin);
    }

    private void disableAll() {
        List<JavaPlugin> plugins = new ArrayList<>(pluginManager.plugins);
        Collections.reverse(plugins);
        for (JavaPlugin p : plugins)
            p.setEnabled(false);
        pluginManager.plugins.clear();
    }

    /** Disables every plugin, then loads the jars again in fresh class loaders and enables them; players stay online. */
    public void reload() {
        scheduler.callSync(this::disableAll);
        Work.await();
        start();
    }

    /** Disables every plugin, then closes the players' connections. */
    public void stop() {
        Out.print("console", "Stopping the server");
        scheduler.callSync(() -> {
            disableAll();
            for (Player p : online)
                kick(p, "Server closed");
        });
        Work.await();
        scheduler.shutdown();
    }

    // Players

    /** A player connects, with the permissions given (an operator has all). */
    public Player join(String name, boolean op, String... permissions) {
        Player[] joined = new Player[1];
        scheduler.callSync(() -> {
            if (Bukkit.getPlayerExact(name) != null) {
                Out.print("console", name + " is already online");
                return;
            }
            Player p = new Player(name, offlineUuid(name), op, new HashSet<>(Arrays.asList(permissions)),
                    new Location(world, 0.5, 64, 0.5));
            online.add(p);
            Out.print("console", name + " joined the game");
            // No pre-login or login events are fired before the join event, unlike a real server.
            pluginManager.callEvent(new PlayerJoinEvent(p));
            YamlConfiguration played = YamlConfiguration.loadConfiguration(playedFile);
            if (!played.contains(name)) {
                played.set(name, p.getUniqueId().toString());
                try {
                    played.save(playedFile);
                } catch (java.io.IOException ex) {
                    Out.print("console", "Could not save " + playedFile + ": " + ex);
                }
            }
            joined[0] = p;
        });
        Work.await();
        return joined[0];
    }

    /** Finds an online player or says there is none. */
    public Player player(String name) {
        Player p = Bukkit.getPlayerExact(name);
        if (p == null)
            Out.print("console", name + " is not online");
        return p;
    }

    public void quit(String name) {
        scheduler.callSync(() -> {
            Player p = player(name);
            if (p != null)
                leave(p);
        });
        Work.await();
    }

    private void leave(Player p) {
        if (!online.contains(p))
            return;
        Out.print("console", p.getName() + " left the game");
        pluginManager.callEvent(new PlayerQuitEvent(p));
        online.remove(p);
    }

    /** The player sees the reason and leaves, with a quit event, on the main thread. */
    public void kick(Player p, String reason) {
        Runnable r = () -> {
            if (!online.contains(p))
                return;
            Out.print(p.getName() + " kicked", reason);
            // Only a quit event is fired; a real server fires a kick event first, which a plugin
            // may cancel or use to change the reason.
            leave(p);
        };
        if (scheduler.isMainThread())
            r.run();
        else
            scheduler.onMain(r);
    }

    /** A line a player types: a command when it starts with '/', chat otherwise (off the main thread). */
    public void chat(String name, String text) {
        scheduler.callSync(() -> {
            Player p = player(name);
            if (p == null)
                return;
            if (text.startsWith("/")) {
                PlayerCommandPreprocessEvent e = new PlayerCommandPreprocessEvent(p, text);
                pluginManager.callEvent(e);
                if (!e.isCancelled())
                    dispatch(p, text.substring(1));
                return;
            }
            scheduler.runTaskAsynchronously(null, () -> {
                AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(p, text);
                pluginManager.callEvent(e);
                // Shows the original text in a fixed format to every online player, ignoring any
                // message, format or recipients a listener changed, unlike a real server.
                if (!e.isCancelled())
                    for (Player other : online)
                        Out.print(other.getName(), "<" + p.getName() + "> " + text);
            });
        });
        Work.await();
    }

    /** A console command. */
    public void command(String line) {
        scheduler.callSync(() -> dispatch(console, line));
        Work.await();
    }

    private void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        String label = words[0].toLowerCase();
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        for (JavaPlugin plugin : pluginManager.plugins) {
            for (PluginCommand cmd : plugin.getCommands()) {
                if (!cmd.getName().equals(label) && !cmd.getAliases().contains(label))
                    continue;
                // The executor runs without any check of the command's permission from plugin.yml,
                // and a false return sends no usage, where Bukkit does both; labels with a
                // plugin-name prefix are not matched.
                if (!plugin.isEnabled() || cmd.getExecutor() == null)
                    sender.sendMessage("Cannot execute command '" + label + "' in plugin " + plugin.getName() + " - plugin is disabled.");
                else
                    cmd.getExecutor().onCommand(sender, cmd, label, args);
                return;
            }
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
    }

    /** What a player does in the world: fires the matching event and says whether it was cancelled and where the player stands. */
    public void act(String name, String action, String... args) {
        scheduler.callSync(() -> {
            Player p = player(name);
            if (p == null)
                return;
            Entity mob = new Entity("Zombie");
            Event e;
            switch (action) {
                case "move":
                    Location from = p.getLocation();
                    Location to = new Location(world, Double.parseDouble(args[0]), from.getY(), Double.parseDouble(args[1]));
                    p.teleported = false;
                    PlayerMoveEvent move = new PlayerMoveEvent(p, from, to);
                    pluginManager.callEvent(move);
                    if (move.isCancelled())
                        p.setLocation(from);
                    else if (!p.teleported)
                        p.setLocation(to);
                    e = move;
                    break;
                case "interact": e = new PlayerInteractEvent(p); break;
                case "entity": e = new PlayerInteractEntityEvent(p); break;
                case "fish": e = new PlayerFishEvent(p); break;
                case "shear": e = new PlayerShearEntityEvent(p); break;
                case "sign": e = new SignChangeEvent(p); break;
                case "bed": e = new PlayerBedEnterEvent(p); break;
                case "drop": e = new PlayerDropItemEvent(p); break;
                case "pickup": e = new PlayerPickupItemEvent(p); break;
                case "consume": e = new PlayerItemConsumeEvent(p); break;
                case "inventory": e = new InventoryOpenEvent(p); break;
                case "hurt": e = new EntityDamageByEntityEvent(mob, p); break;
                case "attack": e = new EntityDamageByEntityEvent(p, args.length > 0 ? player(args[0]) : mob); break;
                default:
                    Out.print("console", "Unknown action " + action);
                    return;
            }
            if (!(e instanceof PlayerMoveEvent))
                pluginManager.callEvent(e);
            Location at = p.getLocation();
            Out.print("act", name + " " + action + ": " + (((Cancellable) e).isCancelled() ? "cancelled" : "allowed")
                    + ", stands at x=" + at.getX() + " z=" + at.getZ());
        });
        Work.await();
    }

    /** Runs n ticks of the main thread, letting the work each one starts finish before the next. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            scheduler.callSync(scheduler::tick);
            Work.await();
        }
    }

    /** What the metrics service would get now from the enabled plugins. */
    public void metrics() {
        scheduler.callSync(() -> {
            for (Metrics m : Metrics.all())
                for (Map.Entry<String, String> chart : m.values().entrySet())
                    Out.print("metrics", chart.getKey() + ": " + chart.getValue());
        });
    }
}
