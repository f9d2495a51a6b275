// Stand-in for a Minecraft server's console (the host's part): starts the server on the in-memory Discord and runs one line of standard input at a time.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import standin.discord.DiscordWorld;

public class Console {

    /** Arguments: the Discord world's YAML file, then the version service's data file. The working folder is the server folder. */
    public static void main(String[] args) throws Exception {
        DiscordWorld.current = DiscordWorld.load(new File(args[0]));
        VersionService.install(new File(args[1]));
        Server server = new Server();
        server.start();
        Thread ticker = new Thread(() -> {
            while (true) {
                server.scheduler.onMain(server.scheduler::tick);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ex) {
                    return;
                }
            }
        }, "Ticker");
        ticker.setDaemon(true);
        ticker.start();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.equals("stop"))
                break;
            if (!line.isEmpty())
                run(server, line);
            // Waits after each line until all queued work on the main thread, the async pool and
            // the Discord thread has finished, which a real server console never does.
            Work.await();
        }
        ticker.interrupt();
        server.stop();
        System.exit(0);
    }

    private static void run(Server server, String line) {
        String[] w = line.split(" +");
        String rest2 = w.length > 2 ? line.split(" +", 3)[2] : "";
        String rest3 = w.length > 3 ? line.split(" +", 4)[3] : "";
        DiscordWorld discord = DiscordWorld.current;
        // Only lines that match none of these words reach the server's command dispatch.
        switch (w.length > 1 ? w[0] : line) {
            case "join":
                boolean op = w.length > 2 && w[2].equals("op");
                server.join(w[1], op, w.length > 2 && !op ? w[2].split(",") : new String[0]);
                break;
            case "quit":
                server.quit(w[1]);
                break;
            case "chat":
                server.chat(w[1], rest2);
                break;
            case "act":
                server.act(w[1], w.length > 2 ? w[2] : "", Arrays.copyOfRange(w, Math.min(3, w.length), w.length));
                break;
            case "discord":
                discord.post(w[1], w.length > 2 ? w[2].replaceFirst("^#", "") : "", rest3);
                break;
            case "dm":
                discord.dm(w[1], rest2);
                break;
            case "react":
                discord.react(w[1], rest2);
                break;
            case "leave":
                discord.leave(w[1]);
                break;
            case "metrics":
                server.metrics();
                break;
            case "reload":
                server.reload();
                break;
            default:
                server.command(line);
        }
    }
}
