// Replacement for the maker's library class AlgorithmicUtils: array helpers.
package com.os.soft.rad.utils;

public class AlgorithmicUtils {

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
