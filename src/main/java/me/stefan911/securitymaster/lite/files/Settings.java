/*
 * Defines the configuration keys for the Discord bot, its channels and emotes, the in-game login
 * rules and the MySQL connection, and on construction registers a default value for each leaf key
 * in the FileManager held by Main.settings. Keys are dotted paths built from a section prefix plus
 * a leaf; for example, "Discord.Bot." plus "Token" gives "Discord.Bot.Token". Defaults mix
 * strings, booleans, integers, a string list and two emote objects built by getEmote, and
 * copyDefaults(true) and save() run only after the last default is added.
 */
package me.stefan911.securitymaster.lite.files;

import java.util.Arrays;

import me.stefan911.securitymaster.lite.Main;
import me.stefan911.securitymaster.lite.utils.config.FileManager;
import me.stefan911.securitymaster.lite.utils.discord.EmoteManager;
import me.stefan911.securitymaster.lite.utils.discord.EmoteType;

import net.dv8tion.jda.core.OnlineStatus;
import net.dv8tion.jda.core.Permission;

public class Settings {

	// MAIN
	
    private static final String discord = "Discord.";
    
    // BOT

    private static final String discordBot = discord + "Bot.";

    public static final String botToken = discordBot + "Token";
    public static final String botOnlineStatus = discordBot + "OnlineStatus";
    
    // Playing status
    
    public static final String botPlayingStatusEnabled = discordBot + "PlayingStatus.Enabled";
    public static final String botPlayingStatus = discordBot + "PlayingStatus.Message";

    // Commands
    
    public static final String botCommandsEnabled = discordBot + "Commands.Enabled";
    public static final String botPrefix = discordBot + "Commands.Prefix";

    
	/**
	 * guildId sits directly under "Discord." rather than under "Discord.Bot.", resolving to
	 * "Discord.GuildID".
	 */
	public static final String guildId = discord + "GuildID";

	
	
    // CHANNELS
    
    private static final String channelSettings = discord + "Channels.";

    // Commands
    
    public static final String commandsChannelEnabled = channelSettings + 	"Commands.Enabled";
    public static final String commandsChannelID = channelSettings + 		"Commands.ID";

    // Alerts
    
    public static final String alertsChannelEnabled = channelSettings + 	"Alerts.Enabled";
    public static final String alertsChannelID = channelSettings +  		"Alerts.ID";
    
    // Other
    
    public static final String deleteMessages = discord + "DeleteLoginMessages";
    
    // Purge
    
    public static final String purgeEnabled = discord  + "Purge.Enabled";
    public static final String purgeLimit = discord + "Purge.Limit";
    
    public static final String adminPerm = discord + "AdminPermission";
    
    // EMOTES
    
    public static final String emotes = discord + "Emotes.";
    public static final String emotesEnabled = emotes + "Enabled";
    
    /**
     * Both resolve to full keys, "Discord.Emotes.Accept" and "Discord.Emotes.Reject", and their
     * defaults go through addDefaultEmote rather than addDefault.
     */
    public static final String acceptEmote = emotes + "Accept";
    public static final String rejectEmote = emotes + "Reject";
    

    // SERVER

    private static final String serverSettings = "Server.";

    public static final String serverName = serverSettings + "Name";
    
    // LoginTime
    
    public static final String loginTimeEnabled = serverSettings + "LoginTime.Enabled";
    public static final String loginTime = serverSettings + "LoginTime.Time";
    
    // Prevent
    
    private static final String prevent = serverSettings + "Prevent.";
    
    public static final String preventMovement = prevent + "Movement";
    public static final String preventInteract = prevent + "Interact";
    public static final String preventDrop = prevent + "Drop";
    public static final String preventDamage = prevent + "Damage";
    
    /**
     * The two command keys share the deeper "Server.Prevent.Commands." path, unlike the four flat
     * Prevent flags above them.
     */
    public static final String preventCommands = prevent + "Commands.Enabled";
    public static final String preventCommandsExempt = prevent + "Commands.Exempt";

    // MySQL

    private static final String mysql = "MySQL.";

    public static final String mysqlEnabled = mysql + "Enabled";
    public static final String mysqlHost = mysql + "Host";
    public static final String mysqlPort = mysql + "Port";
    public static final String mysqlDatabase = mysql + "Database";
    public static final String mysqlSSL = mysql + "SSL";
    public static final String mysqlUsername = mysql + "Username";
    public static final String mysqlPassword = mysql + "Password";
    public static final String mysqlPrefix = mysql + "Prefix";
    
    // Other
    
	private EmoteManager getEmote(String emote) {
		// The match ignores case, so "Accept" or "REJECT" also work. A null argument throws
		// NullPointerException here before either check runs.
		if (emote.equalsIgnoreCase("reject")) {
			return new EmoteManager(EmoteType.EMOTE, "\u274c");
		} else if (emote.equalsIgnoreCase("accept")) {
			return new EmoteManager(EmoteType.EMOTE, "\u2705");
		}
		
		// Any name other than accept or reject falls through to null. The constructor passes only
		// those two names, so it never hands null to addDefaultEmote.
		return null;
	}
    	
    /**
     * Main.settings must be assigned before construction, or the first addDefault call throws
     * NullPointerException.
     */
    public Settings() {
        FileManager file = Main.settings;

        file.addDefault(botToken, "ExampleToken");
        // The enum is stored in its string form, so the file holds plain text and not an enum
        // object; adminPerm below is stored the same way.
        file.addDefault(botOnlineStatus, OnlineStatus.DO_NOT_DISTURB.toString());
        file.addDefault(botPlayingStatusEnabled, true);
        file.addDefault(botPlayingStatus, "For help use /Help");
        file.addDefault(botCommandsEnabled, true);
        file.addDefault(botPrefix, "/");
       
        // Guild and channel IDs are stored as quoted strings, not as numeric values.
        file.addDefault(guildId, "123456789012345678");
        
        file.addDefault(commandsChannelEnabled, true);
        file.addDefault(commandsChannelID, "123456789012345678");
        
        file.addDefault(alertsChannelEnabled, true);
        file.addDefault(alertsChannelID, "123456789012345678");
        
        file.addDefault(emotesEnabled, true);
        
        // Emote defaults are built at construction time by getEmote as EmoteManager objects of
        // type EmoteType.EMOTE, each holding one fixed Unicode character.
        file.addDefaultEmote(acceptEmote, getEmote("accept"));
        file.addDefaultEmote(rejectEmote, getEmote("reject"));
        
        file.addDefault(deleteMessages, true);
        
        file.addDefault(purgeEnabled, true);
        // Numeric defaults such as this 99 and the login time of 120 below are stored as plain
        // integers; nothing here states or checks a unit or a valid range.
        file.addDefault(purgeLimit, 99);

        file.addDefault(adminPerm, Permission.ADMINISTRATOR.toString());
        
        file.addDefault(serverName, "Lobby");

        file.addDefault(loginTimeEnabled, true);
        file.addDefault(loginTime, 120);
        
        file.addDefault(preventMovement, true);
        file.addDefault(preventInteract, true);
        file.addDefault(preventDrop, true);
        file.addDefault(preventDamage, true);
        
        file.addDefault(preventCommands, true);
        // The exempt command list defaults to the two names "login" and "l". Arrays.asList returns
        // a fixed-size list.
        file.addDefault(preventCommandsExempt, Arrays.asList("login", "l"));

        file.addDefault(mysqlEnabled, false);
        file.addDefault(mysqlHost, "127.0.0.1");
        // 3306 is MySQL's standard port. The SSL flag defaults to false alongside it.
        file.addDefault(mysqlPort, 3306);
        file.addDefault(mysqlDatabase, "MyWonderfulDatabase");
        file.addDefault(mysqlSSL, false);
        file.addDefault(mysqlUsername, "root");
        file.addDefault(mysqlPassword, "MyPerfectPassword");
        file.addDefault(mysqlPrefix, "SecurityMaster_");

        // Runs after every addDefault and addDefaultEmote call above, so both calls see the full
        // set of Settings defaults.
        file.copyDefaults(true);
        file.save();
    }

}
