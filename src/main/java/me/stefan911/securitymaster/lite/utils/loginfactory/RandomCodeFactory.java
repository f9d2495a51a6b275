package me.stefan911.securitymaster.lite.utils.loginfactory;

import java.security.SecureRandom;

/**
 * Makes the register codes and login passwords: letters and digits from a secure random source.
 */
public class RandomCodeFactory {

    private static final String characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    public static String generateCode(int length) {
        StringBuilder code = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            code.append(characters.charAt(random.nextInt(characters.length())));
        }
        return code.toString();
    }

}
