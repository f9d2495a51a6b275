/*
 * Holds an emote kind and an identifier, and tests a Discord reaction against them: SNOWFLAKE
 * compares the reaction's ID, EMOTE compares its name, and DISABLED never matches.
 */
package me.stefan911.securitymaster.lite.utils.discord;

import net.dv8tion.jda.core.entities.MessageReaction;

public class EmoteManager {

    private EmoteType type;
    private String identifier;

    public EmoteType getType() {
        return this.type;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setType(EmoteType type) {
        this.type = type;
    }

    public EmoteManager(EmoteType t, String identifier) {
        this.type = t;
        this.identifier = identifier;
    }

    public boolean equalsEmote(MessageReaction.ReactionEmote e) {
        // Switching on a null type throws a NullPointerException, so the type must be set before
        // this is called.
        switch (this.type) {

            case SNOWFLAKE:
                // A unicode reaction has no ID, and does not match.
                return identifier.equals(e.getId());
            case EMOTE:
                return e.getName().equals(identifier);
            case DISABLED:
            default:
                return false;

        }
    }

}
