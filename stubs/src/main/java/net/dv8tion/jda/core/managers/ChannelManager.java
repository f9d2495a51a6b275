// Stand-in for JDA 3's ChannelManager: changes a text channel's settings (here only its topic).
package net.dv8tion.jda.core.managers;

import java.util.function.Consumer;

import net.dv8tion.jda.core.requests.RestAction;

public class ChannelManager {

    private final Consumer<String> topicSetter;

    /** Host side: the channel hands over how its topic is changed. */
    public ChannelManager(Consumer<String> topicSetter) {
        this.topicSetter = topicSetter;
    }

    public RestAction<Void> setTopic(String topic) {
        return new RestAction<>(() -> {
            topicSetter.accept(topic);
            return null;
        });
    }
}
