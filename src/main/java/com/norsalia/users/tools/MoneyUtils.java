/*
 * Formats money amounts to at most two decimals with half-up rounding, with or without a currency
 * sign, and compares amounts by value. The String and BigDecimal overloads funnel into the double
 * versions. A string BigDecimal cannot parse is treated as 0, but a null string raises
 * NullPointerException, which is not caught.
 */
package com.norsalia.users.tools;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 格式化价格
 */
public class MoneyUtils {

    /**
     * 带符号的金额 '￥'符号
     *
     * @param money string金额
     * @return 金额
     */
    public static String formatMoneyWithSymbol(String money) {
        String result;
        try {
            BigDecimal bd = new BigDecimal(money);
            result = formatMoneyWithSymbol(bd);
        } catch (NumberFormatException e) {
            result = formatMoneyWithSymbol(0);
        }
        return result;
    }

    /**
     * 带符号的金额 '￥'符号
     *
     * @param money BigDecimal对象
     * @return 金额
     */
    public static String formatMoneyWithSymbol(BigDecimal money) {
        // Passing through double can lose digits of very large or very precise amounts before
        // rounding.
        return formatMoneyWithSymbol(money.doubleValue());
    }

    /**
     * 带符号的金额 '￥'符号
     *
     * @param money double金额
     * @return 金额
     */
    public static String formatMoneyWithSymbol(double money) {
        // ¤ is replaced by the currency symbol of the default locale; #.## drops trailing zeros,
        // so 12.50 prints as 12.5 and 3.456 rounds to 3.46, each after the sign.
        DecimalFormat df = new DecimalFormat("¤#.##");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(money);
    }

    /**
     * 格式化金额，不带‘￥’符号
     * @param money 金额
     * @return
     */
    public static String formatMoney(String money) {
        String result;
        try {
            BigDecimal bd = new BigDecimal(money);
            result = formatMoney(bd);
        } catch (NumberFormatException e) {
            result = formatMoney(0);
        }
        return result;
    }

    /**
     * 格式化金额，不带‘￥’符号
     *
     * @param money 金额
     * @return
     */
    public static String formatMoney(BigDecimal money) {
        return formatMoney(money.doubleValue());
    }

    /**
     * 格式化金额，不带‘￥’符号
     * @param money 金额
     * @return
     */
    public static String formatMoney(double money) {
        // Same pattern without the sign: 7.0 prints as 7, 0.005 as 0.01.
        DecimalFormat df = new DecimalFormat("#.##");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(money);
    }
    /**
     * Like the formatters, an unparseable string becomes 0.
     */
    public static BigDecimal getBigDecimal(String money){
        BigDecimal result;
        try {
            result = new BigDecimal(money);
        } catch (NumberFormatException e) {
            result = new BigDecimal("0");
        }
        return result;
    }
    /**
     * 价格比较
     * @param str1
     * @param str2
     * @return
     */
    public static boolean decimalEquals(String str1, String str2 ){
        // Two nulls count as equal; null against a value is unequal.
        if(str1==null){
            return str2==null;
        }
        if(str2==null){
            return false;
        }
        BigDecimal bigDecimal1 = getBigDecimal(str1);
        BigDecimal bigDecimal2 = getBigDecimal(str2);
        // compareTo ignores scale, so "1.0" and "1.00" match; unparseable text compares as 0, so
        // "abc" equals "0".
        return bigDecimal1.compareTo(bigDecimal2)==0;
    }
}
