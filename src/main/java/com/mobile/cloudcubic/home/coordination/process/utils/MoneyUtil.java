/*
 * Converts a decimal amount string into the capital-numeral form used on financial documents. It
 * rounds to cents and writes the integer part four digits at a time, each group with its section
 * name. It then adds jiao and fen, or the whole-amount mark.
 */
package com.mobile.cloudcubic.home.coordination.process.utils;

import java.math.BigDecimal;

/**
 * Amounts written out in Chinese capital numerals, as on cheques and receipts.
 */
public class MoneyUtil {
    private static final String[] DIGITS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] UNITS = {"", "拾", "佰", "仟"};
    private static final String[] SECTIONS = {"", "万", "亿", "万亿"};

    /**
     * e.g. "1005.3" gives "壹仟零伍元叁角"; "12" gives "壹拾贰元整".
     */
    public static String toChinese(String money) {
        // Rounds half-up to two places, so "1.005" becomes 1.01. A string that BigDecimal cannot
        // parse throws NumberFormatException.
        BigDecimal amount = new BigDecimal(money.trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
        String sign = amount.signum() < 0 ? "负" : "";
        long cents = amount.abs().movePointRight(2).longValue();
        long yuan = cents / 100;
        int jiao = (int) (cents / 10 % 10), fen = (int) (cents % 10);
        StringBuilder sb = new StringBuilder();
        if (yuan > 0) {
            int section = 0;
            boolean zero = false;
            while (yuan > 0) {
                // Sections are taken from the lowest up; the four section names cover integer
                // parts of up to sixteen digits.
                int part = (int) (yuan % 10000);
                StringBuilder partStr = new StringBuilder();
                for (int i = 0, p = part; i < 4 && p > 0; i++, p /= 10) {
                    int d = p % 10;
                    if (d == 0) {
                        if (partStr.length() > 0 && partStr.charAt(0) != '零') partStr.insert(0, "零");
                    } else {
                        partStr.insert(0, DIGITS[d] + UNITS[i]);
                    }
                }
                if (part > 0) {
                    // zero is true when the lower section had fewer than four digits. For example,
                    // 10005 gives section "伍", then "壹", producing "壹万零伍".
                    if (zero && sb.length() > 0 && sb.charAt(0) != '零') sb.insert(0, "零");
                    sb.insert(0, partStr + SECTIONS[section]);
                }
                zero = part < 1000;
                yuan /= 10000;
                section++;
            }
            sb.append("元");
        }
        if (jiao == 0 && fen == 0) {
            return sign + (sb.length() == 0 ? "零元" : sb.toString()) + "整";
        }
        if (jiao > 0) {
            sb.append(DIGITS[jiao]).append("角");
        } else if (sb.length() > 0) {
            sb.append("零");
        }
        if (fen > 0) sb.append(DIGITS[fen]).append("分");
        return sign + sb;
    }
}
