// Stand-in for JDA 3's EmbedBuilder: collects an embed's author, footer, colour and fields and builds a MessageEmbed.
package net.dv8tion.jda.core;

import java.util.ArrayList;
import java.util.List;

import net.dv8tion.jda.core.entities.MessageEmbed;

public class EmbedBuilder {

    private String authorName;
    private String authorUrl;
    private String authorIconUrl;
    private String footerText;
    private String footerIconUrl;
    private int color = MessageEmbed.NO_COLOR;
    private final List<MessageEmbed.Field> fields = new ArrayList<>();

    public EmbedBuilder setAuthor(String name, String url, String iconUrl) {
        this.authorName = name;
        this.authorUrl = url;
        this.authorIconUrl = iconUrl;
        return this;
    }

    public EmbedBuilder setFooter(String text, String iconUrl) {
        this.footerText = text;
        this.footerIconUrl = iconUrl;
        return this;
    }

    public EmbedBuilder setColor(int rgb) {
        this.color = rgb;
        return this;
    }

    public EmbedBuilder addField(String name, String value, boolean inline) {
        fields.add(new MessageEmbed.Field(name, value, inline));
        return this;
    }

    /** An embed with nothing to show cannot be built. */
    public MessageEmbed build() {
        // Only emptiness is checked in this stub; JDA's own build also throws
        // IllegalStateException when the embed's text exceeds Discord's length limit.
        if (authorName == null && footerText == null && fields.isEmpty())
            throw new IllegalStateException("Cannot build an embed with no author, footer or fields");
        return new MessageEmbed(authorName, authorUrl, authorIconUrl, footerText, footerIconUrl, color, fields);
    }
}
