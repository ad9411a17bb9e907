// Replacement for the simpleguava library's Joiner: joins values with a separator, handing on to Guava's Joiner.
package com.simpleguava.base;

public final class Joiner {
    private final com.google.common.base.Joiner joiner;

    private Joiner(com.google.common.base.Joiner joiner) {
        this.joiner = joiner;
    }

    public static Joiner on(String separator) {
        return new Joiner(com.google.common.base.Joiner.on(separator));
    }

    public String join(Iterable<?> parts) {
        return joiner.join(parts);
    }
}
