package com.mobile.cloudcubic.utils.assist;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数学浮点型运算工具
 */
public class DoubleArithUtil {
    //默认除法运算精度

    private static final int DEF_DIV_SCALE = 10;

    //这个类不能实例化

    private DoubleArithUtil() {
    }

    /**

     * 提供加法运算，结果向上保留两位小数。

     * @param v1 被加数

     * @param v2 加数

     * @return 两个参数的和

     */

    public static double add(double v1, double v2) {

        // Double.toString gives the shortest decimal form, so 0.1 becomes exactly 0.1 instead of
        // the binary expansion new BigDecimal(0.1) would keep.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));

        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        // RoundingMode.UP rounds away from zero: 1.001 becomes 1.01 and -1.001 becomes -1.01.
        return b1.add(b2).setScale(2, RoundingMode.UP).doubleValue();
    }


    /**

     * 提供减法运算，结果向上保留两位小数。

     * @param v1 被减数

     * @param v2 减数

     * @return 两个参数的差

     */

    public static double sub(double v1, double v2) {

        BigDecimal b1 = new BigDecimal(Double.toString(v1));

        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        // Rounding is away from zero for negative differences too, e.g. 0.1 - 0.105 = -0.005 gives
        // -0.01.
        return b1.subtract(b2).setScale(2, RoundingMode.UP).doubleValue();
    }


    /**

     * 提供乘法运算，结果向上保留两位小数。

     * @param v1 被乘数

     * @param v2 乘数

     * @return 两个参数的积

     */

    public static double mul(double v1, double v2) {

        BigDecimal b1 = new BigDecimal(Double.toString(v1));

        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        // 1.005 times 2 is 2.01 exactly; 0.333 times 3 gives 0.999, which rounds up to 1.00.
        return b1.multiply(b2).setScale(2, RoundingMode.UP).doubleValue();
    }


    /**

     * 提供（相对）精确的除法运算，当发生除不尽的情况时，精确到小数点以后10位，以后的数字四舍五入。

     * @param v1 被除数

     * @param v2 除数

     * @return 两个参数的商

     */

    public static double div(double v1, double v2) {

        return div(v1, v2, DEF_DIV_SCALE);

    }


    /**

     * 提供（相对）精确的除法运算。

     * 当发生除不尽的情况时，由scale参数指定精度，以后的数字四舍五入。

     * @param v1 被除数

     * @param v2 除数

     * @param scale 表示表示需要精确到小数点以后几位。

     * @return 两个参数的商

     */

    public static double div(double v1, double v2, int scale) {

        // A scale of zero is allowed and yields a whole number; a divisor of zero still throws
        // ArithmeticException in divide.
        if (scale < 0) {

            throw new IllegalArgumentException(

                    "The scale must be a positive integer or zero");

        }

        BigDecimal b1 = new BigDecimal(Double.toString(v1));

        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        // HALF_UP rounds ties away from zero: 1 / 8 at scale 2 is 0.125, which becomes 0.13.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();

    }

}
