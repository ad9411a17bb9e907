// Replacement for the simpleguava library's Function: turns one value into another.
package com.simpleguava.base;

public interface Function<F, T> {
    T apply(F input);
}
