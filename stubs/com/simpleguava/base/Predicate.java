// Replacement for the simpleguava library's Predicate: a test on one value.
package com.simpleguava.base;

public interface Predicate<T> {
    boolean apply(T input);
}
