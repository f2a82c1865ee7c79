/*
 * Formats an int as text at least two digits wide, zero-padded, so 7 becomes "07".
 */
package com.fo178.gky.util;

import java.text.DecimalFormat;

public class NumberHelper {

    // 将数字变为固定宽度 00 前面补0
    public static String LeftPad_Tow_Zero(int number) {
        DecimalFormat format = new DecimalFormat("00");
        return format.format(number);
    }

}
