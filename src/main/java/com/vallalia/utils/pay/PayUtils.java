package com.vallalia.utils.pay;

/** Input checks and display formats of the pay forms. */
public final class PayUtils {

    private PayUtils() {
    }

    /** An SMS code: 4 to 8 digits. */
    public static boolean checkVerifyCode(String code) {
        return code != null && code.matches("\\d{4,8}");
    }

    /** A bank card number: 12 to 19 digits. */
    public static boolean checkBankCardNo(String cardNo) {
        return cardNo != null && cardNo.matches("\\d{12,19}");
    }

    /** The card number in groups of size separated by spaces: "6222021234" with 4 gives "6222 0212 34". */
    public static String formatCardNo(String cardNo, int size) {
        if (cardNo == null) {
            return "";
        }
        String digits = cardNo.replaceAll("\\s", "");
        StringBuilder sb = new StringBuilder(digits.length() + digits.length() / size);
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % size == 0) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }
}
