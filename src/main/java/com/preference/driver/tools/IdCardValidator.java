/*
 * Checks a resident ID number: 15 digits need only a valid birth date, while 18 characters also
 * need the weighted check character. The constructor normalises the input once, so surrounding
 * spaces and a lowercase x are accepted.
 */
package com.preference.driver.tools;

/**
 * 居民身份证号校验: 18 位 (前 17 位数字, 出生日期合法, 末位为 GB 11643 校验码, x 不分大小写) 或旧 15 位数字.
 */
public final class IdCardValidator {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private final String idCard;

    public IdCardValidator(String idCard) {
        this.idCard = idCard == null ? "" : idCard.trim().toUpperCase();
    }

    public boolean validate() {
        if (idCard.matches("\\d{15}")) {
            // Old numbers hold a six-digit birth date, so "19" is prefixed to form yyyyMMdd.
            return validDate("19" + idCard.substring(6, 12));
        }
        if (!idCard.matches("\\d{17}[\\dX]")) {
            return false;
        }
        if (!validDate(idCard.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each of the first 17 digits is multiplied by its position weight, and the sum mod 11
            // indexes CHECK; e.g. a remainder of 2 requires a final 'X'.
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK[sum % 11] == idCard.charAt(17);
    }

    private static boolean validDate(String yyyymmdd) {
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.CHINA);
            // Strict parsing rejects dates such as month 13 or February 30, and the check below
            // also rejects future dates.
            f.setLenient(false);
            java.util.Date d = f.parse(yyyymmdd);
            return d != null && d.getTime() <= System.currentTimeMillis();
        } catch (Exception e) {
            return false;
        }
    }
}
