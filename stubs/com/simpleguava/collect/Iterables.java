// Replacement for the simpleguava library's Iterables: queries on an Iterable, handing on to Guava's Iterables.
package com.simpleguava.collect;

import com.simpleguava.base.Preconditions;
import com.simpleguava.base.Predicate;

public final class Iterables {
    private Iterables() {
    }

    public static <T> boolean all(Iterable<T> iterable, Predicate<? super T> predicate) {
        Preconditions.checkNotNull(predicate);
        return com.google.common.collect.Iterables.all(iterable, predicate::apply);
    }

    /** The last element; NoSuchElementException when there is none. */
    public static <T> T getLast(Iterable<T> iterable) {
        return com.google.common.collect.Iterables.getLast(iterable);
    }

    /** The index of the first element that satisfies the predicate, or -1. */
    public static <T> int indexOf(Iterable<T> iterable, Predicate<? super T> predicate) {
        Preconditions.checkNotNull(predicate);
        return com.google.common.collect.Iterables.indexOf(iterable, predicate::apply);
    }
}
