/*
 * Tests whether a string is null, empty or whitespace only; "  " counts as blank because trim
 * removes it.
 */
package com.solsanix.app.util;

public class Validator {

    /**
     * description: 判断是否为空
     *
     * @param str
     * @return boolean
     */
    public static boolean isBlank(String str) {
        if ((str == null) || ("".equals(str.trim()))) {
            return true;
        }
        return false;
    }

    public static void main(String[] args) {
    }
}
