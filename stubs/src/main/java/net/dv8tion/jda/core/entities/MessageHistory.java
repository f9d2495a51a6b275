// Stand-in for JDA 3's MessageHistory: walks back through a channel's messages, newest first.
package net.dv8tion.jda.core.entities;

import java.util.ArrayList;
import java.util.List;

import net.dv8tion.jda.core.requests.RestAction;

public class MessageHistory {

    private final MessageChannel channel;
    /** The oldest message retrieved so far; the next retrieval goes on before it. */
    private long before = Long.MAX_VALUE;

    MessageHistory(MessageChannel channel) {
        this.channel = channel;
    }

    /** At most that many (1 to 100) messages older than those retrieved before, newest first. */
    public RestAction<List<Message>> retrievePast(int amount) {
        if (amount < 1 || amount > 100)
            throw new IllegalArgumentException("Can only retrieve 1 to 100 messages at once, not " + amount);
        return new RestAction<>(() -> {
            List<Message> found = new ArrayList<>();
            synchronized (channel.world) {
                for (int i = channel.messages.size() - 1; i >= 0 && found.size() < amount; i--) {
                    Message message = channel.messages.get(i);
                    if (Long.parseLong(message.getId()) < before)
                        found.add(message);
                }
                if (!found.isEmpty())
                    before = Long.parseLong(found.get(found.size() - 1).getId());
            }
            return found;
        });
    }
}
