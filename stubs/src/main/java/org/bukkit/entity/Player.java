// Stand-in for Bukkit's Player: an online player of the stand-in server, with its messages, permissions and place.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

import standin.Out;
import standin.Server;

public class Player extends HumanEntity implements CommandSender {

    private final UUID uuid;
    private final boolean op;
    private final Set<String> permissions;
    private Location location;
    /** Set whenever the player is teleported, so the server knows a move event sent the player elsewhere. */
    public boolean teleported;

    public Player(String name, UUID uuid, boolean op, Set<String> permissions, Location location) {
        super(name);
        this.uuid = uuid;
        this.op = op;
        this.permissions = permissions;
        this.location = location;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public void sendMessage(String message) {
        Out.print(getName(), message);
    }

    /** An operator has every permission; others those given at join and the plugin.yml defaults. */
    @Override
    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission) || Server.current.pluginManager.isDefaultPermission(permission, false);
    }

    public boolean isOp() {
        return op;
    }

    public void kickPlayer(String reason) {
        Server.current.kick(this, reason);
    }

    public InetSocketAddress getAddress() {
        return InetSocketAddress.createUnresolved("127.0.0.1", 40000 + (uuid.hashCode() & 0x3fff));
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public boolean teleport(Location to) {
        location = to;
        teleported = true;
        return true;
    }
}
