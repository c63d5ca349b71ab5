/*
 * Stores an amount in fen, hundredths of a yuan, as a BigDecimal. The two factories convert from
 * either unit, and each arithmetic method returns a new instance, so an object's value never
 * changes after construction.
 */
package com.pelritec.sdk.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class PelriTecMoney implements Serializable{

	private BigDecimal value;

	public static PelriTecMoney createFromRMBFen(BigDecimal value) {
		return new PelriTecMoney(value);
	}

	public static PelriTecMoney createFromRMBYuan(BigDecimal value) {
		return new PelriTecMoney(value.multiply(new BigDecimal(100)));
	}

	private PelriTecMoney(BigDecimal value) {
		this.value = value;
	}

	public PelriTecMoney divide(BigDecimal divisor) {
		// Without a MathContext, BigDecimal.divide throws ArithmeticException when the quotient
		// has no exact decimal form, e.g. 100 / 3.
		return new PelriTecMoney(value.divide(divisor));
	}

	public BigDecimal divide(PelriTecMoney divisor) {
		// This keeps two significant digits, not two decimal places: 1000 / 300 gives 3.3, while
		// 12345 / 100 gives 1.2E+2.
		MathContext mc = new MathContext(2, RoundingMode.HALF_DOWN);
		return value.divide(divisor.value, mc);
	}

	public PelriTecMoney multiply(BigDecimal value) {
		return new PelriTecMoney(this.value.multiply(value));
	}

	public PelriTecMoney substract(BigDecimal value) {
		return new PelriTecMoney(this.value.subtract(value));
	}

	public BigDecimal valueOfRMBFen() {
		return value;
	}

	public BigDecimal valueOfRMBYuan() {
		// Dividing by 100 is always exact, e.g. 1999 fen gives 19.99.
		return value.divide(new BigDecimal(100));
	}

	public String valueOfRMBYuanAsFloatString() {
		// "%.2f" rounds a BigDecimal half-up to two places and uses the default locale's decimal
		// separator.
		return String.format("%.2f", valueOfRMBYuan());
	}
}
