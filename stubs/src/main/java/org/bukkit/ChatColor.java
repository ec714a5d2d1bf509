// Stand-in for the Bukkit 1.12 API, for building and testing SignIn: only the members it calls.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
    ;
    private static final Pattern STRIP_COLOR_PATTERN = Pattern.compile("(?i)§[0-9A-FK-OR]");

    public static String stripColor(String input) {
        return input == null ? null : STRIP_COLOR_PATTERN.matcher(input).replaceAll("");
    }
}
