package com.belvaza.helper;

public class CheckNotNullValue {

    /**
     * True when the value is neither null nor empty.
     */
    public static boolean findNotNullValue(String value) {
        return value != null && value.length() > 0;
    }
}
