// Stand-in for JDA 3's MessageEmbed: a built embed (author, footer, colour, fields) as sent in a message.
package net.dv8tion.jda.core.entities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This stub holds only the author, footer, colour and fields of an embed, unlike JDA, whose
 * MessageEmbed also has a title, description, image and thumbnail. problem() reports Discord's
 * size limits on these parts as text, and shown() gives the printed form.
 */
public class MessageEmbed {

    public static final int NO_COLOR = 0x1FFFFFFF;

    private final String authorName;
    private final String authorUrl;
    private final String authorIconUrl;
    private final String footerText;
    private final String footerIconUrl;
    private final int color;
    private final List<Field> fields;

    public MessageEmbed(String authorName, String authorUrl, String authorIconUrl, String footerText,
            String footerIconUrl, int color, List<Field> fields) {
        this.authorName = authorName;
        this.authorUrl = authorUrl;
        this.authorIconUrl = authorIconUrl;
        this.footerText = footerText;
        this.footerIconUrl = footerIconUrl;
        this.color = color;
        this.fields = Collections.unmodifiableList(new ArrayList<>(fields));
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorUrl() {
        return authorUrl;
    }

    public String getAuthorIconUrl() {
        return authorIconUrl;
    }

    public String getFooterText() {
        return footerText;
    }

    public String getFooterIconUrl() {
        return footerIconUrl;
    }

    public int getColorRaw() {
        return color;
    }

    public List<Field> getFields() {
        return fields;
    }

    /** What Discord refuses in this embed (its size limits), or null. */
    String problem() {
        int total = 0;
        if (authorName != null) {
            if (authorName.length() > 256)
                return "Invalid Form Body: embed author name is longer than 256";
            total += authorName.length();
        }
        if (footerText != null) {
            if (footerText.length() > 2048)
                return "Invalid Form Body: embed footer text is longer than 2048";
            total += footerText.length();
        }
        if (fields.size() > 25)
            return "Invalid Form Body: embed has more than 25 fields";
        for (Field field : fields) {
            if (field.name == null || field.name.isEmpty() || field.name.length() > 256)
                return "Invalid Form Body: embed field name must be 1 to 256 long";
            if (field.value == null || field.value.isEmpty() || field.value.length() > 1024)
                return "Invalid Form Body: embed field value must be 1 to 1024 long";
            total += field.name.length() + field.value.length();
        }
        // Discord's 6000 total also counts the title and description, which this stub never holds,
        // so only the author name, footer and fields add up here.
        if (total > 6000)
            return "Invalid Form Body: embed is longer than 6000 in total";
        return null;
    }

    /** As printed: the author line, then each field as "name: value", then the footer. */
    String shown() {
        StringBuilder text = new StringBuilder("[embed]");
        if (authorName != null)
            text.append(' ').append(authorName);
        for (Field field : fields)
            text.append('\n').append(field.name).append(": ").append(field.value);
        if (footerText != null)
            text.append("\nfooter: ").append(footerText);
        return text.toString();
    }

    public static class Field {

        private final String name;
        private final String value;
        private final boolean inline;

        public Field(String name, String value, boolean inline) {
            this.name = name;
            this.value = value;
            this.inline = inline;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public boolean isInline() {
            return inline;
        }
    }
}
