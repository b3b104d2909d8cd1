/*
 * Decimal division without binary-fraction noise.
 */
package com.my.hexin.o2.util;

import java.math.BigDecimal;

public class Arith {

	/**
	 * dividend / divisor, rounded half up to scale decimals.
	 */
	public static double div(double dividend, double divisor, int scale) {
		// Double.toString turns each operand into its shortest decimal text before BigDecimal uses
		// it, so 0.1 stays 0.1, e.g. div(1, 3, 2) is 0.33. A divisor of 0 throws
		// ArithmeticException.
		return new BigDecimal(Double.toString(dividend)).divide(new BigDecimal(Double.toString(divisor)), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
