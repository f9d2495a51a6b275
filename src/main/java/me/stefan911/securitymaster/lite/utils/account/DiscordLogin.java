package me.stefan911.securitymaster.lite.utils.account;

/**
 * Holds the one-time password sent to a player over Discord and the id of the message that carried
 * it; both are null until initialize runs and again after reset.
 */
public class DiscordLogin {

    private String password;
    private String messageId;

    public DiscordLogin(String password, String messageId) {
        this.password = password;
        this.messageId = messageId;
    }

    public DiscordLogin() {
        password = null;
        messageId = null;
    }

    public void initialize(String password, String messageId) {
        this.password = password;
        this.messageId = messageId;
    }

    public String getPassword() {
        return password;
    }

    public String getMessageId() {
        return messageId;
    }

    public void reset() {
        password = null;
        messageId = null;
    }

}
