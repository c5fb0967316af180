package com.lantalio.hy.util;

import java.util.Locale;

/**
 * Turns a CSS colour from a page ("#rgb", "#rrggbb", "#rrggbbaa", "rgb(r,g,b)", "rgba(r,g,b,a)")
 * into the "#aarrggbb" / "#rrggbb" form Color.parseColor reads. Anything else is returned as is.
 */
public class ParseColorTool {
    public static String parseColor(String color) {
        String c = color.trim().toLowerCase(Locale.US);
        if (c.startsWith("#") && c.length() == 4) {
            return "#" + c.charAt(1) + c.charAt(1) + c.charAt(2) + c.charAt(2) + c.charAt(3) + c.charAt(3);
        }
        if (c.startsWith("#") && c.length() == 9) {
            return "#" + c.substring(7) + c.substring(1, 7);
        }
        if (c.startsWith("rgb")) {
            String[] parts = c.substring(c.indexOf('(') + 1, c.indexOf(')')).split(",");
            int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
            return String.format(Locale.US, "#%02x%02x%02x%02x", alpha, Integer.parseInt(parts[0].trim()),
                    Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
        }
        return color;
    }
}
