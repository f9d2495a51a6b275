package me.stefan911.securitymaster.lite;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;

import standin.Out;
import standin.Server;
import standin.VersionService;
import standin.Work;
import standin.discord.DiscordWorld;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

/**
 * Runs the plugin as the stand-in server loads it: its jar in plugins/ of the working folder
 * (target/server), the in-memory Discord of stubs/discord.yml, and the server's own queues to wait on.
 */
public abstract class ServerTest {

    static final File root = new File(System.getProperty("basedir"));
    static final String WORLD = read(new File(root, "stubs/discord.yml"));
    static final File SETTINGS = new File("plugins/SecurityMaster/Settings.yml");
    /** Settings an owner writes for the bot of stubs/discord.yml; the plugin adds every other key. */
    static final String READY = "Discord:\n  Bot:\n    Token: standin-bot-token.SecurityBot.7c1f2a9e\n"
            + "  GuildID: '600000000000000001'\n  Channels:\n    Commands:\n      ID: '600000000000000003'\n"
            + "    Alerts:\n      ID: '600000000000000004'\n";

    /** The version service stand-in's data for this server: a copy of stubs/versions.yml. */
    static final File VERSIONS = new File("versions.yml");

    protected Server server;
    protected DiscordWorld discord;
    private int mark;

    /** A new server folder with the plugin jar (and the given other plugin jars) and, unless null, this Settings.yml. */
    protected void prepare(String settings, File... otherJars) throws IOException {
        Files.copy(new File(root, "stubs/versions.yml").toPath(), VERSIONS.toPath(), StandardCopyOption.REPLACE_EXISTING);
        VersionService.install(VERSIONS);
        mark = Out.lines().size();
        for (String old : new String[] {"plugins", "players.yml"})
            if (new File(old).exists())
                try (Stream<Path> files = Files.walk(new File(old).toPath())) {
                    files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                }
        new File("plugins").mkdirs();
        jar(new File("plugins/SecurityMaster.jar"), new File(root, "target/classes"), null);
        for (File other : otherJars)
            Files.move(other.toPath(), new File("plugins", other.getName()).toPath());
        if (settings != null)
            write(SETTINGS, settings);
    }

    /** Writes a jar of every file under dir whose path starts with prefix (all when null). */
    static void jar(File jar, File dir, String prefix, String... extra) throws IOException {
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar)); Stream<Path> files = Files.walk(dir.toPath())) {
            for (Path p : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String name = dir.toPath().relativize(p).toString().replace('\\', '/');
                if (prefix == null || name.startsWith(prefix)) {
                    out.putNextEntry(new JarEntry(name));
                    out.write(Files.readAllBytes(p));
                }
            }
            for (int i = 0; i < extra.length; i += 2) {
                out.putNextEntry(new JarEntry(extra[i]));
                out.write(extra[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    protected void start() {
        start(WORLD);
    }

    protected void start(String world) {
        discord = DiscordWorld.parse(world);
        DiscordWorld.current = discord;
        server = new Server();
        server.start();
    }

    /** The bot token is set, and the guild and its commands and alerts channels. */
    protected void startReady() throws IOException {
        prepare(READY);
        start();
    }

    @AfterEach
    void stop() {
        if (server != null)
            server.stop();
        server = null;
    }

    // Acting

    protected void post(String member, String channel, String text) {
        discord.post(member, channel, text);
        Work.await();
    }

    protected void dm(String member, String text) {
        discord.dm(member, text);
        Work.await();
    }

    protected void react(String member, String emoji) {
        discord.react(member, emoji);
        Work.await();
    }

    protected void leave(String member) {
        discord.leave(member);
        Work.await();
    }

    /** Changes a setting in Settings.yml and has the console reload the plugin's files. */
    protected void setting(String path, Object value) throws IOException {
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(SETTINGS);
        yml.set(path, value);
        yml.save(SETTINGS);
        server.command("sm reload");
    }

    /** The player joins with securitymaster.use and links the member's account with the code shown in chat. */
    protected void register(String player, String member) {
        server.join(player, false, "securitymaster.use");
        post(member, "commands", "/register " + code(player));
    }

    /** The player leaves and joins again with securitymaster.use. */
    protected void rejoin(String player) {
        server.quit(player);
        server.join(player, false, "securitymaster.use");
    }

    /** The register code the player was last shown. */
    protected String code(String player) {
        return last(Pattern.compile("\\[" + player + "] .*use the code (\\w{6})\\."));
    }

    /** The password the bot last sent to the member. */
    protected String password(String member) {
        List<String> dms = discord.botDms(member);
        Matcher m = Pattern.compile("password: \\*\\*(\\w{8})\\*\\*").matcher(dms.get(dms.size() - 1));
        assertTrue(m.find(), "no password in " + dms);
        return m.group(1);
    }

    // Reading what was printed

    private String last(Pattern pattern) {
        List<String> lines = Out.lines();
        for (int i = lines.size() - 1; i >= 0; i--) {
            Matcher m = pattern.matcher(lines.get(i));
            if (m.find())
                return m.group(1);
        }
        return fail("nothing printed matches " + pattern);
    }

    /** Lines printed since the last call. */
    protected List<String> printed() {
        List<String> lines = Out.lines();
        List<String> since = lines.subList(Math.min(mark, lines.size()), lines.size());
        mark = lines.size();
        return since;
    }

    /** Asserts each text is in a line printed since the last call, then starts a new span. */
    protected void saw(String... texts) {
        List<String> lines = printed();
        for (String text : texts)
            assertTrue(lines.stream().anyMatch(l -> l.contains(text)), "no line with \"" + text + "\" in " + lines);
    }

    /** Asserts no line printed since the last call holds the text, then starts a new span. */
    protected void notSaw(String text) {
        List<String> lines = printed();
        assertTrue(lines.stream().noneMatch(l -> l.contains(text)), "a line with \"" + text + "\" in " + lines);
    }

    static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }

    static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static File account(String player) {
        return new File("plugins/SecurityMaster/Accounts/" + Server.offlineUuid(player) + ".yml");
    }
}
