// Replacement for the simpleguava library's Consumer: does something with one value.
package com.simpleguava.base;

public interface Consumer<T> {
    void accept(T t);
}
