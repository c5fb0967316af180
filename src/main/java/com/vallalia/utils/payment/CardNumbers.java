package com.vallalia.utils.payment;

/** Card numbers as typed: digits in groups of four separated by a space. */
public class CardNumbers {

    public static String formatCardNumber(String input) {
        String digits = input.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }
}
