// Replacement for the simpleguava library's Supplier: gives a value on each call.
package com.simpleguava.base;

public interface Supplier<T> {
    T get();
}
