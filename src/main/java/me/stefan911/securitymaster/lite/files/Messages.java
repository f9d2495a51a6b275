/*
 * Holds the configuration keys for every server-side and Discord-side message text and, when
 * constructed, registers a default text for each of those keys in the shared messages FileManager.
 * Each key is a dotted path made by joining a section prefix with a leaf name, so other code can
 * look a message up by constant instead of retyping the path. The constructor reads Main.messages,
 * adds all defaults, and only then calls copyDefaults(true) and save(), so those two calls see the
 * complete set.
 */
package me.stefan911.securitymaster.lite.files;

import me.stefan911.securitymaster.lite.Main;
import me.stefan911.securitymaster.lite.utils.config.FileManager;

public class Messages {

	/*
	 * Server
	 */

	public static final String prefix = "Prefix";
	public static final String noPerm = "NoPermission";

	/**
	 * Section prefix ending in a dot that the nested prefixes append to, e.g. sLogin becomes
	 * "Server.Login." and loginMessage becomes "Server.Login.Message".
	 */
	private static final String server = "Server.";

	// Login
	private static final String sLogin = server + "Login.";
	public static final String loginMessage = sLogin + "Message";
	public static final String requireLogin = sLogin + "RequireLogin";
	public static final String failLoginDMS = sLogin + "RequireDMs";
	public static final String loginSuccess = sLogin + "Success";
	public static final String failLogin = sLogin + "Fail";
	public static final String loginError = sLogin + "MessageFail";
	public static final String loginWrongCode = sLogin + "WrongPassword";

	
	// Reload
	public static final String reloadSuccess = server + "ReloadSuccess";

	// Test
	public static final String testUsage = server + "Test.Usage";
	public static final String testMessage = server + "Test.Message";

	// See
	public static final String seeMessage = server + "See.Message";
	public static final String seeNotRegistered = server + "See.NotRegistered";
	public static final String seeUsage = server + "See.Usage";

	// Unregister
	public static final String notRegistered = server + "Unregister.NotRegistered";
	public static final String unregisterSuccess = server + "Unregister.Success";

	// Register
	private static final String sRegister = server + "Register.";
	public static final String registerMessage = sRegister + "Message";
	public static final String registerSuccess = sRegister + "Success";
	public static final String requireRegister = sRegister + "RequireRegister";
	public static final String rejoinUnregistered = sRegister + "Unregister";


	/*
	 * Discord
	 */

	public static final String dNoPerm = "Discord.NoPermission";

	// Login
	private static final String dLogin = "Discord.Login.";
	/**
	 * Discord keys hang off the root "Discord." rather than off server, so they form a separate
	 * top-level section; dLoginMessage resolves to "Discord.Login.Message".
	 */
	public static final String dLoginMessage = dLogin + "Message";
	public static final String dLoginFail = dLogin + "Fail";
	public static final String dLoginAlert = dLogin + "Alert";

	// Register
	private static final String dRegister = "Discord.Register.";
	public static final String dRegisterUsage = dRegister + "Usage";
	public static final String dRegisterFail = dRegister + "Fail";
	public static final String dRegisterSuccess = dRegister + "Success";
	public static final String dAlreadyRegistered = dRegister + "AlreadyRegistered";
	public static final String dUnregistertUsage = dRegister + "UnregisterUsage";
	public static final String dYouNotRegistered = dRegister + "NotRegistered";
	public static final String dUserNotRegistered = dRegister + "UserNotRegistered";
	public static final String dUnregisterSuccess = dRegister + "UnregisterSuccess";

	// Commands
	private static String discordCommands = "Discord.Commands.";
	/**
	 * Because discordCommands is not final, these four keys are not compile-time constants. They
	 * are computed during class initialization in declaration order, which needs discordCommands
	 * declared above them. For example, dSetUsage becomes "Discord.Commands.Set.Usage".
	 */
	public static final String dSetSuccessChannel = discordCommands + "Set.Channel.Success";
	public static final String dSetUsage = discordCommands + "Set.Usage";
	public static final String dSetSuccesGuild = discordCommands + "Set.Guild.Success";
	public static final String dSetGuildFail = discordCommands + "Set.Guild.Fail";

	/**
	 * Main.messages must already be assigned before this runs, otherwise the first addDefault call
	 * throws NullPointerException.
	 */
	public Messages() {
		FileManager file = Main.messages;

		// Server-side texts use '&' color codes such as &9, &7, &f and &r, while the Discord texts
		// further down use ** for bold instead.
		file.addDefault(prefix, "&9SM &8» &r");
		file.addDefault(noPerm, "&7You don't have permission to do that.");

		file.addDefault(loginMessage, "&7We have sent your password to "
				+ "&9Discord&7. Check your PMs. Please, directly send this "
				+ "password to the chat.");
		file.addDefault(requireLogin, "&7You need to be logged in order to do that.");
		file.addDefault(failLoginDMS, "&7Please enable DMs on Discord!");
		file.addDefault(loginSuccess, "&7You have successfully logged in.");
		file.addDefault(failLogin, "&7You have failed to login!");
		file.addDefault(loginError, "&7We had some trouble sending you the "
				+ "password. Please consider registering again or contacting "
				+ "the server owner if this is a problem.");
		file.addDefault(loginWrongCode, "&7Please enter a valid password!");

		file.addDefault(reloadSuccess, "&7Successfully reloaded the file "
				+ "configurations.");

		file.addDefault(testUsage, "&7Please use &f/SM Test [Bot / MySQL]&7.");
		// Brace placeholders such as {connection_type} and {connection_status} are stored
		// verbatim, and nothing here fills them in, so whatever reads this text has to substitute
		// them itself.
		file.addDefault(testMessage, "&7Your {connection_type} connection is "
				+ "{connection_status}&7.");

		file.addDefault(seeMessage, "&7The user &f{minecraft_account} &7is "
				+ "registered with the Discord account &f{discord_account}&7.");
		file.addDefault(seeNotRegistered, "&7The user is not registered.");
		file.addDefault(seeUsage, "&7Please use &f/SM See [Player]&7.");
		
		file.addDefault(unregisterSuccess, "&7The user was unregistered successfully.");
		file.addDefault(notRegistered, "&7The user is not registered.");

		// {code} appears twice in this text, so a substitution that replaces only the first match
		// would leave the second one in place.
		file.addDefault(registerMessage, "&7To register, please use the code "
				+ "&9{code}&7. Use the command &f/register {code} &7on Discord "
				+ "in order to be registered.");
		file.addDefault(registerSuccess, "&7You have successfully registered "
				+ "with the account &f{account}&7.");
		file.addDefault(requireRegister, "&7You need to be registered in "
				+ "order to do that.");
		file.addDefault(rejoinUnregistered, "&7Please rejoin, you have been "
				+ "unregistered.");
		
		
		file.addDefault(dUnregisterSuccess, "The user was successfully unregistered.");

		file.addDefault(dNoPerm, "**You don't have permission to do that.**");

		// {servername}, {ip} and {password} are literal placeholders inside bold markers; a
		// substituted value ends up bold in the Discord message.
		file.addDefault(dLoginMessage, "You've just joined **{servername}**, "
				+ "with the ip **{ip}**. Please login using this password: "
				+ "**{password}**.");
		file.addDefault(dLoginFail, "You have failed to login on "
				+ "**{servername}**. IP: **{ip}**.");
		// {user} appears only in the alert text, alongside the {servername} and {ip} placeholders
		// it shares with the other two Discord login texts.
		file.addDefault(dLoginAlert, "**WARNING** {user}! You have failed "
				+ "to login on **{servername}**. IP: **{ip}**");

		file.addDefault(dRegisterUsage, "Please use **/register [code]**");
		file.addDefault(dRegisterFail, "Please enter a valid code.");
		file.addDefault(dRegisterSuccess, "You have successfully registered as "
				+ "**{name}**.");
		file.addDefault(dAlreadyRegistered, "You are already registered with "
				+ "the username **{name}**.");
		file.addDefault(dUnregistertUsage, "Please use **/unregister <@mention>** "
				+ "or **/unregister** to unregister yourself.");
		file.addDefault(dYouNotRegistered, "You are not registered.");
		file.addDefault(dUserNotRegistered, "The user is not registered.");

		// Uses a {botprefix} placeholder instead of the literal '/' that the other Discord usage
		// texts hard-code.
		file.addDefault(dSetUsage, "Use {botprefix}set [channel/guild] <commands / alerts>");
		file.addDefault(dSetSuccesGuild, "Successfully registered the guild.");
		file.addDefault(dSetSuccessChannel, "Channel registered successfully.");
		file.addDefault(dSetGuildFail, "I am already registered with this guild.");
		
		// Called once, after the last addDefault, so both calls operate on every default
		// registered by this constructor.
		file.copyDefaults(true);
		file.save();
	}
}
