/*
 * Stops players whose cached account is not logged in yet from acting in the world until they log
 * in or register. Every handler first reads its own on/off switch from Main.settings, then looks
 * the player up by UUID in AccountManager and does nothing when no account is cached. For a player
 * not logged in, the action is cancelled, or for walking undone by a teleport back. Most handlers
 * then send a prompt that matches the current login step, and every blocked case raises a
 * PlayerPreventFlawEvent carrying the player, account, kind of flaw and the original event. The
 * class keeps no state of its own and reads everything from Main.settings, Main.messages and
 * AccountManager.
 */
package me.stefan911.securitymaster.lite.systems.main;

import me.stefan911.securitymaster.lite.Main;
import me.stefan911.securitymaster.lite.api.events.player.PlayerPreventFlawEvent;
import me.stefan911.securitymaster.lite.utils.account.AccountManager;
import me.stefan911.securitymaster.lite.utils.loginfactory.FlawType;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerShearEntityEvent;

/**
 * Has no fields, so one registered instance serves every player, and the handlers do not depend on
 * each other or on call order.
 */
public class PreventSystem implements Listener {

    /**
     * LOWEST priority runs this before listeners at higher priorities, and ignoreCancelled skips
     * casts that another listener has already cancelled, so no prompt goes out for an action that
     * would not happen anyway.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOWEST)
    private void onPlayerFish(PlayerFishEvent e) {
        // The switch is read on every call rather than held here. Fishing shares the Interact
        // switch with most handlers below, so turning that one key off frees all of them together.
        if (!Main.settings.getBoolean("Server.Prevent.Interact")) return;
        Player p = e.getPlayer();
        // A player for whom isCached is false passes through untouched, so blocking depends on the
        // account having been put in the cache first.
        if (AccountManager.isCached(p.getUniqueId())) {
            AccountManager acc = AccountManager.getAccountManager(p.getUniqueId());
            if (!acc.getLoginManager().isLoggedIn()) {
                // Cancelled before the prompt and the flaw event, so the original event carried by
                // the flaw event is already cancelled when its listeners see it.
                e.setCancelled(true);
                // There is no default branch: a login step other than LOGIN or REGISTER sends no
                // prompt, though the action is still cancelled and the flaw event still raised.
                switch (acc.getLoginManager().getLoginStep()) {
                    case LOGIN:
                        // Prefix and message text are joined with nothing between them, so any
                        // spacing has to be part of the configured prefix.
                        p.sendMessage(Main.messages.getString("Prefix") + Main.messages.getString("Server.Login.RequireLogin"));
                        break;
                    case REGISTER:
                        p.sendMessage(Main.messages.getString("Prefix") + Main.messages.getString("Server.Register.RequireRegister"));
                        break;
                }
                // callEvent runs the flaw event's listeners synchronously, before this handler
                // returns.
                Bukkit.getPluginManager().callEvent(new PlayerPreventFlawEvent(p, acc, FlawType.INTERACT, e));
            }
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOWEST)
    private void onPlayerShear(PlayerShearEntityEvent e) {
        // Shearing counts as interaction and reports FlawType.INTERACT, the same as fishing.
        if (!Main.settings.getBoolean("Server.Prevent.Interact")) return;
        Player p = e.getPlayer();
        if (AccountManager.isCached(p.getUniqueId())) {
            AccountManager acc = AccountManager.getAccountManager(p.getUniqueId());
            if (!acc.getLoginManager().isLoggedIn()) {
                e.setCancelled(true);
                switch (acc.getLoginManager().getLoginStep()) {
                    case LOGIN:
                        p.sendMessage(Main.messages.getString("Prefix") + Main.messages.getString("Server.Login.RequireLogin"));
                        break;
                    case REGISTER:
                        p.sendMessage(Main.messages.getString("Prefix") + Main.messages.getString("Server.Register.RequireRegister"));
                        break;
                }
                Bukkit.getPluginManager().callEvent(new PlayerPreventFlawEvent(p, acc, FlawType.INTERACT, e));
            }
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOWEST)
    private void onSignChange(SignChangeEvent e) {
        // Cancelling a sign change keeps the typed lines from being applied to the sign.
        if (!Main.settings.getBoolean("Server.Prevent.Interact")) return;
        Player p = e.getPlayer();
        if (AccountManager.isCached(p.getUniqueId())) {
            AccountManager acc = AccountManager.getAccountManager(p.getUniqueId());
            if (!acc.getLoginManager().isLoggedIn()) {
                e.setCancelled(true);
                switch (acc.getLoginManager().getLoginStep()) {
                    case LOGIN:
                        p.sendMessage(Main.messages.getString("Prefix") + Main.messages.getString("Server.Login.RequireLogin"));
                        break;
                    case REGISTER:
                        p.sendMessage(Main.messages.getString("Prefix") + Main.messages.getString("Server.Register.RequireRegister"));
                        break;
                }
                Bukkit.getPluginManager().callEvent(new PlayerPreventFlawEvent(p, acc, FlawType.INTERACT, e));
            }
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOWEST)
    private void onBedEnter(PlayerBedEnterEvent e) {
        // Entering a bed is gated by the Interact switch too, not a switch of its own.
        if (!Main.settings.getBoolean("Server.Prevent.Interact")) return;
        Player p = e.getPlayer();
        if (AccountManager.isCached(p.getUniqueId())) {
            AccountManager acc = AccountManager.getAccountManager(p.getUniqueId());
            if (!acc.getLoginManager().isLoggedIn()) {
                e.setCancelled(true);
                switch (acc.getLoginManager().getLoginStep()) {
                    case LOGIN:
                        p.sendMessage(Main.messages.getString("Prefix") + Main.messages.getString("Server.Login.RequireLogin"));
                        break;
                    case REGISTER:
                        p.sendMessage(Main.messages.getString("Prefix") + Main.messages.getString("Server.Register.RequireRegister"));
                        break;
                }
                Bukkit.getPluginManager().callEvent(new PlayerPreventFlawEvent(p, acc, FlawType.INTERACT, e));
            }
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOWEST)
    private void onDropItem(PlayerDropItemEvent e) {
        // Dropping has its own Drop switch and reports FlawType.DROP. Cancelling keeps the item in
        // the player's inventory.
        if (!Main.settings.getBoolean("Server.Prevent.Drop")) return;
        Player p = e.getPlayer();
        if (AccountManager.isCached(p.getUniqueId())) {
            AccountManager acc = AccountManager.getAccountManager(p.getUniqueId());
            if (!acc.getLoginManager().isLoggedIn()) {
                e.setCancelled(true);
                switch (acc.getLoginManager().getLoginStep()) {
                    case LOGIN:
                        p.sendMessage(Main.messages.getString("Prefix") + Main.messages.getString("Server.Login.RequireLogin"));
                        break;
                    case REGISTER:
                        p.sendMessage(Main.messages.getString("Prefix") + Main.messages.getString("Server.Register.RequireRegister"));
                        break;
                }
                Bukkit.getPluginManager().callEvent(new PlayerPreventFlawEvent(p, acc, FlawType.DROP, e));
            }
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOWEST)
    private void onInteractEntity(PlayerInteractEntityEvent e) {
        // Covers right-clicking entities such as villagers or animals, under the Interact switch.
        if (!Main.settings.getBoolean("Server.Prevent.Interact")) return;
        Player p = e.getPlayer();
        if (AccountManager.isCached(p.getUniqueId())) {
            AccountManager acc = AccountManager.getAccountManager(p.getUniqueId());
            if (!acc.getLoginManager().isLoggedIn()) {
                e.setCancelled(true);
                switch (acc.getLoginManager().getLoginStep()) {
                    case LOGIN:
                        p.sendMessage(Main.messages.getString("Prefix") + Main.messages.getString("Server.Login.RequireLogin"));
                        break;
                    case REGISTER:
                        p.sendMessage(Main.messages.getString("Prefix") + Main.messages.getString("Server.Register.RequireRegister"));
                        break;
                }
                Bukkit.getPluginManager().callEvent(new PlayerPreventFlawEvent(p, acc, FlawType.INTERACT, e));
            }
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOWEST)
    private void onEntityDamageByEntity(EntityDamageByEntityEvent e) {
        // Damage has its own switch. Unlike the handlers above, this one sends no prompt to either
        // side and only raises the flaw event.
        if (!Main.settings.getBoolean("Server.Prevent.Damage")) return;
        // The victim is checked first, then the attacker
        Player p;
        // When both sides are players, an attacker who is not logged in yet is checked in place of
        // the victim.
        if (e.getEntity() instanceof Player && !(e.getDamager() instanceof Player
                && AccountManager.isCached(((Player) e.getDamager()).getUniqueId())
                && !AccountManager.getAccountManager(((Player) e.getDamager()).getUniqueId()).getLoginManager().isLoggedIn())) {
            // Traces: a logged-in player hitting a player not logged in picks the victim. A player
            // not logged in hitting a logged-in player skips the victim and picks the attacker. A
            // mob hitting a player not logged in picks the victim.
            p = (Player) e.getEntity();
        } else if (e.getDamager() instanceof Player) {
            // Reached when the victim is not a player, or when the attacker is a cached player who
            // is not logged in. With projectiles the damager is the projectile entity, not the
            // shooter, so a shot only ever goes through the victim branch.
            p = (Player) e.getDamager();
        } else return;
        if (AccountManager.isCached(p.getUniqueId())) {
            AccountManager acc = AccountManager.getAccountManager(p.getUniqueId());
            if (!acc.getLoginManager().isLoggedIn()) {
                // Cancelling drops the whole hit, so neither side takes damage once the chosen
                // player is not logged in.
                e.setCancelled(true);
                Bukkit.getPluginManager().callEvent(new PlayerPreventFlawEvent(p, acc, FlawType.DAMAGE, e));
            }
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOWEST)
    private void onInventoryOpen(InventoryOpenEvent e) {
        // Opening any inventory view is gated by the Interact switch, the same as using items.
        if (!Main.settings.getBoolean("Server.Prevent.Interact")) return;
        Player p = (Player) e.getPlayer();
        if (AccountManager.isCached(p.getUniqueId())) {
            AccountManager acc = AccountManager.getAccountManager(p.getUniqueId());
            if (!acc.getLoginManager().isLoggedIn()) {
                e.setCancelled(true);
                switch (acc.getLoginManager().getLoginStep()) {
                    case LOGIN:
                        p.sendMessage(Main.messages.getString("Prefix") + Main.messages.getString("Server.Login.RequireLogin"));
                        break;
                    case REGISTER:
                        p.sendMessage(Main.messages.getString("Prefix") + Main.messages.getString("Server.Register.RequireRegister"));
                        break;
                }
                Bukkit.getPluginManager().callEvent(new PlayerPreventFlawEvent(p, acc, FlawType.INTERACT, e));
            }
        }
    }

    /**
     * Cancelling consumption leaves the food or potion in hand and applies no effect.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOWEST)
    private void onItemConsume(PlayerItemConsumeEvent e) {
        if (!Main.settings.getBoolean("Server.Prevent.Interact")) return;
        Player p = e.getPlayer();
        if (AccountManager.isCached(p.getUniqueId())) {
            AccountManager acc = AccountManager.getAccountManager(p.getUniqueId());
            if (!acc.getLoginManager().isLoggedIn()) {
                e.setCancelled(true);
                switch (acc.getLoginManager().getLoginStep()) {
                    case LOGIN:
                        p.sendMessage(Main.messages.getString("Prefix") + Main.messages.getString("Server.Login.RequireLogin"));
                        break;
                    case REGISTER:
                        p.sendMessage(Main.messages.getString("Prefix") + Main.messages.getString("Server.Register.RequireRegister"));
                        break;
                }
                Bukkit.getPluginManager().callEvent(new PlayerPreventFlawEvent(p, acc, FlawType.INTERACT, e));
            }
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOWEST)
    private void onPlayerInteract(PlayerInteractEvent e) {
        // Cancelling PlayerInteractEvent covers both clicks on blocks and uses of the held item.
        if (!Main.settings.getBoolean("Server.Prevent.Interact")) return;
        Player p = e.getPlayer();
        if (AccountManager.isCached(p.getUniqueId())) {
            AccountManager acc = AccountManager.getAccountManager(p.getUniqueId());
            if (!acc.getLoginManager().isLoggedIn()) {
                e.setCancelled(true);
                switch (acc.getLoginManager().getLoginStep()) {
                    case LOGIN:
                        p.sendMessage(Main.messages.getString("Prefix") + Main.messages.getString("Server.Login.RequireLogin"));
                        break;
                    case REGISTER:
                        p.sendMessage(Main.messages.getString("Prefix") + Main.messages.getString("Server.Register.RequireRegister"));
                        break;
                }
                Bukkit.getPluginManager().callEvent(new PlayerPreventFlawEvent(p, acc, FlawType.INTERACT, e));
            }
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOWEST)
    private void onPickupItem(PlayerPickupItemEvent e) {
        // Picking up is gated by the Interact switch, not by the Drop switch. Cancelling leaves
        // the item lying on the ground.
        if (!Main.settings.getBoolean("Server.Prevent.Interact")) return;
        Player p = e.getPlayer();
        if (AccountManager.isCached(p.getUniqueId())) {
            AccountManager acc = AccountManager.getAccountManager(p.getUniqueId());
            if (!acc.getLoginManager().isLoggedIn()) {
                e.setCancelled(true);
                switch (acc.getLoginManager().getLoginStep()) {
                    case LOGIN:
                        p.sendMessage(Main.messages.getString("Prefix") + Main.messages.getString("Server.Login.RequireLogin"));
                        break;
                    case REGISTER:
                        p.sendMessage(Main.messages.getString("Prefix") + Main.messages.getString("Server.Register.RequireRegister"));
                        break;
                }
                Bukkit.getPluginManager().callEvent(new PlayerPreventFlawEvent(p, acc, FlawType.INTERACT, e));
            }
        }
    }

    /**
     * Unlike the other handlers this one has neither ignoreCancelled nor a priority, so it runs at
     * NORMAL priority and also sees commands another listener has already cancelled.
     */
    @EventHandler
    private void onCommand(PlayerCommandPreprocessEvent e) {
        // Commands have their own Enabled switch, and the exempt names are read from the list next
        // to it on every command.
        if (!Main.settings.getBoolean("Server.Prevent.Commands.Enabled")) return;
        Player p = e.getPlayer();
        if (AccountManager.isCached(p.getUniqueId())) {
            AccountManager acc = AccountManager.getAccountManager(p.getUniqueId());
            // Takes the first word after stripping slashes: "/register pass pass" becomes
            // "register". A bare "/" becomes "", and splitting "" still yields one empty element,
            // so index 0 never fails.
            String command = e.getMessage().replace("/", "").split(" ")[0];
            // The exempt list is matched ignoring case, as the server matches command names, so
            // "Login" matches an entry "login".
            if (!acc.getLoginManager().isLoggedIn() && Main.settings.getStringList("Server.Prevent.Commands.Exempt").stream().noneMatch(command::equalsIgnoreCase)) {
                // Reached only for players not logged in whose command name matches no exempt
                // entry. Logged-in players and exempt commands run normally.
                e.setCancelled(true);
                switch (acc.getLoginManager().getLoginStep()) {
                    case LOGIN:
                        p.sendMessage(Main.messages.getString("Prefix") + Main.messages.getString("Server.Login.RequireLogin"));
                        break;
                    case REGISTER:
                        p.sendMessage(Main.messages.getString("Prefix") + Main.messages.getString("Server.Register.RequireRegister"));
                        break;
                }
                // Raised after the prompt, with FlawType.COMMAND and the already cancelled command
                // event.
                Bukkit.getPluginManager().callEvent(new PlayerPreventFlawEvent(p, acc, FlawType.COMMAND, e));
            }
        }
    }

    // Only horizontal block changes count as movement
    private boolean differs(Location loc1, Location loc2) {
        // Compares floored block coordinates on X and Z only. From (10.2, 64, 3.9) to (10.8, 70,
        // 3.1) both stay in block 10 and block 3, so the result is false. Turning the head or
        // moving straight up or down inside the block never counts.
        return loc1.getBlockX() != loc2.getBlockX() || loc1.getBlockZ() != loc2.getBlockZ();
    }

    @EventHandler
    private void onMove(PlayerMoveEvent e) {
        // Movement has its own switch. When it is off, players not logged in may walk freely while
        // the other checks still apply.
        if (!Main.settings.getBoolean("Server.Prevent.Movement")) return;
        // Teleports also arrive here as a PlayerMoveEvent subclass
        if (e.getEventName().equalsIgnoreCase("PlayerTeleportEvent")) {
            return;
        }
        Player p = e.getPlayer();
        if (AccountManager.isCached(p.getUniqueId())) {
            AccountManager acc = AccountManager.getAccountManager(p.getUniqueId());
            if (!acc.getLoginManager().isLoggedIn()) {
                // Only a move into another column of blocks is undone. Small steps inside the
                // current block, jumps and falls go through.
                if (differs(e.getFrom(), e.getTo())) {
                    // The event is not cancelled. The player is sent back to the start of the move
                    // instead, which also resets where they are looking to the old direction.
                    p.teleport(e.getFrom());
                    // No prompt is sent for movement, only the flaw event, which fires once for
                    // each undone move.
                    Bukkit.getPluginManager().callEvent(new PlayerPreventFlawEvent(p, acc, FlawType.MOVEMENT, e));
                }
            }
        }
    }

}
