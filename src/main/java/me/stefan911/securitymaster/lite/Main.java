/*
 * Starts and stops the plugin on a Bukkit server. It loads the settings and messages files,
 * connects a Discord bot through JDA, and publishes the shared objects as static fields that other
 * classes read: the bot, settings, guild, emotes and command handlers. onLoad must run first,
 * because registerFiles fills settings before registerBot reads the token from it. onEnable then
 * stops early if the bot could not be built. Console output goes through the two log methods,
 * which add a prefix and translate & colour codes.
 */
package me.stefan911.securitymaster.lite;

import java.util.concurrent.Callable;

import me.stefan911.securitymaster.lite.commands.discord.Help;
import me.stefan911.securitymaster.lite.commands.discord.Purge;
import me.stefan911.securitymaster.lite.commands.discord.Set;
import me.stefan911.securitymaster.lite.commands.discord.Unregister;
import me.stefan911.securitymaster.lite.commands.minecraft.Reload;
import me.stefan911.securitymaster.lite.commands.minecraft.See;
import me.stefan911.securitymaster.lite.commands.minecraft.Test;
import me.stefan911.securitymaster.lite.files.Messages;
import me.stefan911.securitymaster.lite.files.Settings;
import me.stefan911.securitymaster.lite.logs.Logs;
import me.stefan911.securitymaster.lite.storage.Database;
import me.stefan911.securitymaster.lite.systems.login.LoginSystem;
import me.stefan911.securitymaster.lite.systems.login.RegisterSystem;
import me.stefan911.securitymaster.lite.systems.main.AutoUnregisterSystem;
import me.stefan911.securitymaster.lite.systems.main.JoinSystem;
import me.stefan911.securitymaster.lite.systems.main.PreventSystem;
import me.stefan911.securitymaster.lite.utils.Metrics;
import me.stefan911.securitymaster.lite.utils.VersionChecker;
import me.stefan911.securitymaster.lite.utils.config.FileManager;
import me.stefan911.securitymaster.lite.utils.config.FirstTimeFiles;
import me.stefan911.securitymaster.lite.utils.discord.EmoteManager;
import me.stefan911.securitymaster.lite.utils.discordcommandhandler.DCommand;
import me.stefan911.securitymaster.lite.utils.discordcommandhandler.DHandler;
import me.stefan911.securitymaster.lite.utils.spigotcommandhandler.SCommand;
import me.stefan911.securitymaster.lite.utils.spigotcommandhandler.SHandler;

import net.dv8tion.jda.core.AccountType;
import net.dv8tion.jda.core.JDA;
import net.dv8tion.jda.core.JDABuilder;
import net.dv8tion.jda.core.OnlineStatus;
import net.dv8tion.jda.core.entities.Game;
import net.dv8tion.jda.core.entities.Guild;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin{

	/**
	 * Set by registerBot during onLoad. It stays null when the status lookup or the build throws,
	 * which is why onDisable checks it.
	 */
	public static JDA jda;
	public static FileManager settings;
	public static FileManager messages;
	public static boolean databaseEnabled;
	public static String mysqlPrefix;
	/**
	 * First looked up in registerStatics, then looked up again by a task 40 ticks after enable,
	 * which replaces the first result. Any exception during either lookup leaves it null.
	 */
	public static Guild guild;
	public static EmoteManager acceptEmote;
	public static EmoteManager rejectEmote;
	/**
	 * Both handlers are created in registerStatics, so registerCommands must run after it or it
	 * fails with a NullPointerException.
	 */
	public static DHandler dHandler;
	public static SHandler sHandler;

	/**
	 * Each Callable is handed to Metrics rather than run here, so its answer reflects
	 * databaseEnabled and the setting at the time Metrics calls it.
	 */
	private void metrics() {
		final Metrics metrics = new Metrics(this);
		metrics.addCustomChart(new Metrics.SimplePie("database_type", new Callable<String>()
				{
					@Override
					public String call() throws Exception
					{
						if (databaseEnabled)
							return "MySQL";
						else
							return "FlatFile";
					}
				}));

		metrics.addCustomChart(new Metrics.SimplePie("commands_enabled", new Callable<String>()
				{
					@Override
					public String call() throws Exception
					{
						if (settings.getBoolean("Discord.Bot.Commands.Enabled"))
							return "True";
						else
							return "False";
					}
				}));
	}

	/**
	 * Starts true in onLoad and is only set to false by registerBot; onEnable checks it before
	 * doing anything else.
	 */
	public static boolean botWorking;
	public static final String pluginVersion = "0.3.3";

	//LOAD
	public void onLoad(){
		botWorking = true;

		// Files must be registered before the bot, because registerBot reads the token, game and
		// status from settings.
		registerFiles();
		registerBot();
	}

	private JoinSystem joinSystem = new JoinSystem();

	//ENABLE
	@SuppressWarnings ("deprecation")
	public void onEnable() {
		log("&fEnabling the plugin...");

		// Disabling here keeps every later step from running without a bot, since registerStatics
		// and the delayed task both call jda.
		if(!botWorking){
			log("&cPlease fix the Discord bot connection in order for the plugin to work!");
			setEnabled(false);
			return;
		}

		// Must come before registerCommands, because it creates dHandler and sHandler. It also
		// sets databaseEnabled, which decides the database line logged below.
		registerStatics();

		new Database();

		metrics();
		registerEvents();

		registerCommands();

		// 40 ticks is two seconds at the normal 20 ticks per second. The guild is looked up again
		// at that point.
		new BukkitRunnable() {
			@Override
			public void run() {
				try{
					guild = jda.getGuildById(settings.getString("Discord.GuildID"));
				}catch (Exception ex){
					guild = null;
				}
			}
		}.runTaskLater(this, 40L);

		if (!(VersionChecker.hasLastVersion())){
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', VersionChecker.getNewVer()));
		}

		// Players who are already online when the plugin enables, for example after a reload,
		// raised no join event, so each one is passed to joinSystem.reload here.
		for (Player p : Bukkit.getOnlinePlayers()){
			joinSystem.reload(p, 3);
		}

		if (!databaseEnabled){
			log("&fDatabase type: &9FlatFile");
		}else{
			log("&fDatabase type: &9MySQL");
		}

		log("&fBot Commands Enabled: &9" + settings.getBoolean("Discord.Bot.Commands.Enabled"));

		log("&fPlugin enabled &asuccessfully&f.");
	}

	//DISABLE
	public void onDisable() {
		if (jda != null)
			jda.shutdownNow();
		// Database.db is only closed when MySQL is enabled.
		if (databaseEnabled)
			Database.db.close();
	}

	private void registerBot(){
		JDABuilder jBuilder = new JDABuilder(AccountType.BOT);
		jBuilder.setToken(settings.getString("Discord.Bot.Token"));
		jBuilder.setAutoReconnect(true);
		// The playing status is applied only when the setting is enabled; otherwise no game is
		// shown.
		if(settings.getBoolean("Discord.Bot.PlayingStatus.Enabled"))jBuilder.setGame(Game.playing(settings.getString("Discord.Bot.PlayingStatus.Message")));
		registerDiscordEvents(jBuilder);
		try {
			// The setting must exactly match an OnlineStatus constant name. If it does not, or if
			// build throws (for example on a rejected token), botWorking is set to false and
			// onEnable stops early.
			jBuilder.setStatus(OnlineStatus.valueOf(settings.getString("Discord.Bot.OnlineStatus")));
			jda = jBuilder.build();
		} catch (Exception ex) {
			botWorking = false;
			ex.printStackTrace();
		}
	}

	private void registerDiscordEvents(JDABuilder builder){
		// These listeners are attached to the JDA builder and receive Discord events. LoginSystem
		// is also registered with Bukkit in registerEvents, as a separate instance.
		builder.addEventListener(new LoginSystem());
		builder.addEventListener(new Purge());
		builder.addEventListener(new AutoUnregisterSystem());
	}

	private void registerCommands(){
		// The aliases make "reg" and "unreg" run the same executors as "register" and
		// "unregister".
		dHandler.addCommand(new DCommand("register", new RegisterSystem()).addAlias("reg"));
		dHandler.addCommand(new DCommand("unregister", new Unregister()).addAlias("unreg"));
		dHandler.addCommand("help", new Help());
		dHandler.addCommand("set", new Set());
		
		// The Minecraft Help and Unregister classes are written out in full because the Discord
		// classes with the same names are imported.
		sHandler.addCommand(new SCommand("help", new me.stefan911.securitymaster.lite.commands.minecraft.Help()));
		sHandler.addCommand(new SCommand("reload", new Reload()).addAlias("rl"));
		sHandler.addCommand("test", new Test());
		sHandler.addCommand("see", new See());
		sHandler.addCommand(new SCommand("unregister", new me.stefan911.securitymaster.lite.commands.minecraft.Unregister()).addAlias("unreg"));
	}

	private void registerEvents(){
		// joinSystem is the same instance that onEnable uses to reload players already online.
		Bukkit.getPluginManager().registerEvents(joinSystem, this);
		Bukkit.getPluginManager().registerEvents(new LoginSystem(), this);
		Bukkit.getPluginManager().registerEvents(new RegisterSystem(), this);
		Bukkit.getPluginManager().registerEvents(new PreventSystem(), this);
		Bukkit.getPluginManager().registerEvents(new VersionChecker(), this);
		Bukkit.getPluginManager().registerEvents(new Logs(), this);
	}

	private void registerFiles(){
		// Both create calls run before the FileManagers are built, so the files exist when they
		// are read. Settings and Messages are constructed only when create returns false.
		boolean settingsCreated = new FirstTimeFiles("Settings").create();
		boolean messagesCreated = new FirstTimeFiles("Messages").create();

		settings = new FileManager("Settings", "plugins/SecurityMaster");
		messages = new FileManager("Messages", "plugins/SecurityMaster");

		if (!settingsCreated){
			new Settings();
		}

		if (!messagesCreated){
			new Messages();
		}
	}

	private void registerStatics(){
		databaseEnabled = settings.getBoolean("MySQL.Enabled");
		mysqlPrefix = settings.getString("MySQL.Prefix");

		try{
			guild = jda.getGuildById(settings.getString("Discord.GuildID"));
		}catch (Exception ex){
			guild = null;
		}

		acceptEmote = settings.getEmote("Discord.Emotes.Accept");
		rejectEmote = settings.getEmote("Discord.Emotes.Reject");

		dHandler = new DHandler();
		sHandler = new SHandler();

		VersionChecker.getLastVersion();
	}

	/**
	 * Example: log("&fHi") sends "&9SECURITY MASTER &8| &r&fHi", with each & code turned into a
	 * colour.
	 */
	public static void log(String s){
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&9SECURITY MASTER &8| &r" + s));
	}

	public static void log(Plugin plugin, String s){
		// The same as log(String), with the calling plugin's name added between the prefix and the
		// message.
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&9SECURITY MASTER &8- &9" + plugin.getName() + " &8| &r" + s));
	}

}
