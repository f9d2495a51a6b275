// Stand-in for Bukkit's ConsoleCommandSender: the server console, which prints what it is sent and may do anything.
package org.bukkit.command;

import standin.Out;

public class ConsoleCommandSender implements CommandSender {

    @Override
    public void sendMessage(String message) {
        Out.print("console", message);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }
}
