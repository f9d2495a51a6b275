/*
 * Gives other plugins a handle for reading SecurityMaster's state and managing player accounts.
 * getInstance is the only way to get one, and it stores the calling plugin so that later log lines
 * and warnings can name it. Account calls go through AccountManager and use the cached manager for
 * a UUID when one exists. The login-state checks read the player's login manager and answer false
 * for a player with no cached manager.
 */
package me.stefan911.securitymaster.lite.api;

import java.util.UUID;

import me.stefan911.securitymaster.lite.Main;
import me.stefan911.securitymaster.lite.api.exceptions.NullPluginException;
import me.stefan911.securitymaster.lite.storage.Database;
import me.stefan911.securitymaster.lite.utils.account.AccountManager;
import me.stefan911.securitymaster.lite.utils.loginfactory.LoginStep;

import net.dv8tion.jda.core.JDA;
import net.dv8tion.jda.core.entities.Guild;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class SecurityMasterAPI {

	private Plugin plugin;
	private static final String apiVersion = "1.1";

	public static SecurityMasterAPI getInstance(Plugin plugin){
		// Rejects a null plugin and SecurityMaster itself, so every instance belongs to some other
		// plugin. Each successful call logs a warning to the console.
		if (plugin == null || plugin.equals(JavaPlugin.getPlugin(Main.class)))
			throw new NullPluginException();
		Main.log("&cThe plugin &6" + plugin.getName() + " &cis using SecurityMaster's API!");
		return new SecurityMasterAPI(plugin);
	}

	private SecurityMasterAPI(Plugin pl) {
		this.plugin = pl;
	}

	//INTERNAL USE DATA
	public Guild getGuild() {
		// Can be null when Main's guild lookup failed.
		return Main.guild;
	}

	public Plugin getPlugin() {
		return this.plugin;
	}

	public String getServerName(){
		return Main.settings.getString("Server.Name");
	}

	public boolean areCommandsEnabled(){
		return Main.settings.getBoolean("Discord.Channels.Commands.Enabled");
	}

	public boolean isMySQLEnabled(){
		return Main.databaseEnabled;
	}

	//ACCOUNT MANAGEMENT
	public void register(Player p, String discordID){
		AccountManager acc;
		// An uncached player gets a newly constructed manager. A Discord ID that is already stored
		// is unregistered before the new one is registered.
		if (AccountManager.isCached(p.getUniqueId()))
			acc = AccountManager.getAccountManager(p.getUniqueId());
		else 
			acc = new AccountManager(p.getUniqueId());
		if (acc.getDiscordID() != null)
			acc.unregister();
		acc.register(discordID);
	}

	/**
	 * Works like the Player overload, but takes a UUID so the player does not need to be online.
	 */
	public void register(UUID uuid, String discordID){
		AccountManager acc;
		if (AccountManager.isCached(uuid))
			acc = AccountManager.getAccountManager(uuid);
		else 
			acc = new AccountManager(uuid);
		if (acc.getDiscordID() != null)
			acc.unregister();
		acc.register(discordID);
	}

	public boolean isRegistering(Player p){
		if (AccountManager.isCached(p.getUniqueId())){
			AccountManager acc = AccountManager.getAccountManager(p.getUniqueId());
			// A null login step means the player is neither registering nor logging in. The null
			// check keeps equals from being called on null.
			return (acc.getLoginManager().getLoginStep() != null && acc.getLoginManager().getLoginStep().equals(LoginStep.REGISTER));
		}
		return false;
	}

	public boolean isLoggingIn(Player p){
		if (AccountManager.isCached(p.getUniqueId())){
			AccountManager acc = AccountManager.getAccountManager(p.getUniqueId());
			return (acc.getLoginManager().getLoginStep() != null && acc.getLoginManager().getLoginStep().equals(LoginStep.LOGIN));
		}
		return false;
	}

	public boolean isLoggedIn(Player p){
		if (AccountManager.isCached(p.getUniqueId())){
			AccountManager acc = AccountManager.getAccountManager(p.getUniqueId());
			return acc.getLoginManager().isLoggedIn();
		}
		return false;
	}

	public void login(Player p){ //Blind pass-through without running code used for login.
		if (AccountManager.isCached(p.getUniqueId())){
			AccountManager acc = AccountManager.getAccountManager(p.getUniqueId());
			acc.getLoginManager().finish();
		}
	}

	public boolean isRegistered(Player p){
		// Asks the database directly, so it also works for players with no cached AccountManager.
		return Database.db.hasAccount(p.getUniqueId(), Database.discordTable);
	}

	public void unregister(Player p){
		// Does nothing for a player with no cached manager; the UUID overload loads the account
		// instead.
		if (AccountManager.isCached(p.getUniqueId())){
			AccountManager acc = AccountManager.getAccountManager(p.getUniqueId());
			acc.unregister();
		}
	}

	public void unregister(UUID uuid){
		AccountManager acc;
		if (AccountManager.isCached(uuid))
			acc = AccountManager.getAccountManager(uuid);
		else{
			acc = new AccountManager(uuid);
			// A freshly loaded account that is not registered is left as it is.
			if (!acc.isRegistered())return;
		}
		acc.unregister();
	}

	public JDA getJda() {
		// The warning is logged on every call, not only the first.
		Main.log("&cThe plugin &6" + plugin.getName() + " &cis accessing your bot controller! This may leak your bot security information such as the token!");
		return Main.jda;
	}

	public void log(String s){
		Main.log(this.plugin, s);
	}

	public String getApiVersion() {
		return apiVersion;
	}

	public String getPluginVersion() {
		return Main.pluginVersion;
	}
}
