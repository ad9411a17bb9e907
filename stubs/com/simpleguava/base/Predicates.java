// Replacement for the simpleguava library's Predicates: common predicates and their combinations.
package com.simpleguava.base;

public final class Predicates {
    private Predicates() {
    }

    public static <T> Predicate<T> alwaysTrue() {
        return input -> true;
    }

    public static <T> Predicate<T> notNull() {
        return input -> input != null;
    }

    public static <T> Predicate<T> not(final Predicate<T> predicate) {
        Preconditions.checkNotNull(predicate);
        return input -> !predicate.apply(input);
    }

    /** True when every component is true; stops at the first false. */
    @SafeVarargs
    public static <T> Predicate<T> and(final Predicate<? super T>... components) {
        for (Predicate<? super T> component : components) {
            Preconditions.checkNotNull(component);
        }
        return input -> {
            for (Predicate<? super T> component : components) {
                if (!component.apply(input)) {
                    return false;
                }
            }
            return true;
        };
    }
}
