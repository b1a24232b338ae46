package com.telrovik.overtime.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money arithmetic on text. Results have two decimals (half up) unless a scale is given; an empty
 * operand counts as 0.
 */
public class BigDecimalUtil {
    private static final int SCALE = 2;

    private static BigDecimal of(String value) {
        return value == null || value.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(value.trim());
    }

    public static String add(String a, String b) {
        return of(a).add(of(b)).setScale(SCALE, RoundingMode.HALF_UP).toPlainString();
    }

    public static String mul(String a, String b) {
        return mul(a, b, SCALE);
    }

    public static String mul(String a, String b, String c) {
        return of(a).multiply(of(b)).multiply(of(c)).setScale(SCALE, RoundingMode.HALF_UP).toPlainString();
    }

    public static String mul(String a, String b, int scale) {
        return of(a).multiply(of(b)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * A zero divisor gives 0, as a share of nothing.
     */
    public static String div(String a, String b) {
        BigDecimal divisor = of(b);
        if (divisor.signum() == 0) {
            return BigDecimal.ZERO.setScale(SCALE).toPlainString();
        }
        return of(a).divide(divisor, SCALE, RoundingMode.HALF_UP).toPlainString();
    }
}
