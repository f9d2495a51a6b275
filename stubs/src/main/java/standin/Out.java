// Stand-in host: prints every line a player, a kick, the console or Discord shows, saying who saw it, and keeps them for tests.
package standin;

import java.util.ArrayList;
import java.util.List;

public final class Out {

    private static final List<String> lines = new ArrayList<>();

    private Out() {
    }

    /** One printed line for each line of text, as "[who] text", colour codes stripped. */
    public static synchronized void print(String who, String text) {
        for (String line : String.valueOf(text).replaceAll("\u00a7[0-9a-fk-orA-FK-OR]", "").split("\n", -1)) {
            String shown = "[" + who + "] " + line;
            lines.add(shown);
            System.out.println(shown);
        }
    }

    /** Everything printed so far. */
    public static synchronized List<String> lines() {
        return new ArrayList<>(lines);
    }
}
