// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {

    /** The given char before a colour or format code (0-9, a-f, k-o, r) becomes the section sign. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        // Keeps the letter's case, which Bukkit lowercases.
        return textToTranslate.replaceAll("(?i)" + Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-or])", "\u00a7$1");
    }
}
