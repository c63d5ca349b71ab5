/*
 * Wraps a sum of money held internally in fen, where one yuan is 100 fen. Yuan inputs are
 * multiplied by 100 on the way in and divided by 100 on the way out. Every arithmetic method
 * returns a new instance and leaves this one unchanged, so calls can be chained.
 */
package com.pelritec.game.utils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class SGMoneyUtils {
    private SGMoneyUtils(BigDecimal amountOfMoney) {
        this.amount = amountOfMoney;
    }

    public static SGMoneyUtils createFromRMBFen(BigDecimal amountOfMoney) {
        return new SGMoneyUtils(amountOfMoney);
    }

    public static SGMoneyUtils createFromRMBYuan(BigDecimal amountOfMoney) {
        BigDecimal percent = new BigDecimal(100);
        BigDecimal newAmount = amountOfMoney.multiply(percent);
        return new SGMoneyUtils(newAmount);
    }

    public SGMoneyUtils divide(BigDecimal divisor) {
        // DECIMAL128 keeps 34 significant digits, so a non-terminating quotient such as 100 / 3 is
        // rounded instead of throwing ArithmeticException.
        return new SGMoneyUtils(amount.divide(divisor, MathContext.DECIMAL128));
    }

    public BigDecimal divide(SGMoneyUtils divisor) {
        // Gives the ratio of two amounts rounded HALF_DOWN to two places, e.g. 100 fen / 300 fen
        // gives 0.33.
        return amount.divide(divisor.amount, 2, RoundingMode.HALF_DOWN);
    }

    public SGMoneyUtils multiply(BigDecimal multiplier) {
        BigDecimal newAmount = amount.multiply(multiplier);
        return new SGMoneyUtils(newAmount);
    }

    public SGMoneyUtils substract(BigDecimal deduction) {
        return new SGMoneyUtils(amount.subtract(deduction));
    }

    public BigDecimal valueOfRMBFen() {
        return amount;
    }

    public BigDecimal valueOfRMBYuan() {
        BigDecimal percent = new BigDecimal(100);
        // Dividing by 100 always terminates, so no MathContext is needed, e.g. 1234 fen gives
        // 12.34.
        return amount.divide(percent);
    }

    public String valueOfRMBYuanAsFloatString() {
        BigDecimal result = valueOfRMBYuan();
        // %.2f rounds a BigDecimal HALF_UP and uses the default locale's decimal separator, e.g.
        // 12.345 gives "12.35".
        return String.format("%.2f", result);
    }

    private BigDecimal amount;
}
