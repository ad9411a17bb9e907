// Replacement for the simpleguava library's Consumers: combines consumers.
package com.simpleguava.base;

public final class Consumers {
    private Consumers() {
    }

    /** A consumer that passes each value to the given consumers, in order. */
    @SafeVarargs
    public static <T> Consumer<T> composite(final Consumer<? super T>... consumers) {
        for (Consumer<? super T> consumer : consumers) {
            Preconditions.checkNotNull(consumer);
        }
        return t -> {
            for (Consumer<? super T> consumer : consumers) {
                consumer.accept(t);
            }
        };
    }
}
