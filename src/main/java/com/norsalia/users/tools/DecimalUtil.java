package com.norsalia.users.tools;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的小数运算
 */
public class DecimalUtil {

    /**
     * dividend / divisor at scale places, e.g. ("1234", "1000", UP, 1) gives "1.3".
     */
    public static String divideWithRoundingModeAndScale(String dividend, String divisor, RoundingMode mode, int scale) {
        return new BigDecimal(dividend).divide(new BigDecimal(divisor), scale, mode).toPlainString();
    }
}
