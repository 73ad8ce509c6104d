package com.mobile.cloudcubic.mine.utils;

/**
 * Bank card numbers: the Luhn check digit, and the issuing bank from the card's first digits.
 */
public class BankUtil {

    private static final String[][] BANKS = {
            {"622202", "工商银行"}, {"622208", "工商银行"}, {"621226", "工商银行"}, {"621225", "工商银行"},
            {"622700", "建设银行"}, {"621700", "建设银行"}, {"436742", "建设银行"},
            {"622848", "农业银行"}, {"622845", "农业银行"},
            {"621661", "中国银行"}, {"621660", "中国银行"}, {"456351", "中国银行"}, {"601382", "中国银行"},
            {"622588", "招商银行"}, {"621286", "招商银行"}, {"410062", "招商银行"},
            {"622262", "交通银行"}, {"622260", "交通银行"},
            {"621799", "邮储银行"}, {"622188", "邮储银行"}, {"621098", "邮储银行"}};

    /** Whether the card number's last digit is its Luhn check digit. */
    public static boolean checkBankCard(String cardId) {
        if (cardId == null || !cardId.matches("\\d{13,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = cardId.length() - 1, n = 0; i >= 0; i--, n++) {
            int d = cardId.charAt(i) - '0';
            if (n % 2 == 1) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    /** The bank that issued the card, or "" when its first digits are not known. */
    public static String getNameOfBank(String cardId) {
        for (String[] bank : BANKS) {
            if (cardId.startsWith(bank[0])) {
                return bank[1];
            }
        }
        return "";
    }
}
