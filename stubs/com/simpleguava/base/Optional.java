// Replacement for the simpleguava library's Optional: a value that may be absent.
package com.simpleguava.base;

public final class Optional<T> {
    private static final Optional<Object> ABSENT = new Optional<>(null);
    private final T reference;

    private Optional(T reference) {
        this.reference = reference;
    }

    public static <T> Optional<T> of(T reference) {
        return new Optional<>(Preconditions.checkNotNull(reference));
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> absent() {
        return (Optional<T>) ABSENT;
    }

    public static <T> Optional<T> fromNullable(T nullableReference) {
        return nullableReference == null ? Optional.<T>absent() : new Optional<>(nullableReference);
    }

    public boolean isPresent() {
        return reference != null;
    }

    /** The value; throws IllegalStateException when absent. */
    public T get() {
        if (reference == null) {
            throw new IllegalStateException("Optional.get() cannot be called on an absent value");
        }
        return reference;
    }

    public T or(T defaultValue) {
        return reference != null ? reference : defaultValue;
    }

    public T orNull() {
        return reference;
    }

    /** The function's result on the value, or absent when there is no value. */
    public <V> Optional<V> transform(Function<? super T, V> function) {
        Preconditions.checkNotNull(function);
        return reference == null ? Optional.<V>absent() : Optional.of(function.apply(reference));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Optional)) {
            return false;
        }
        Object other = ((Optional<?>) o).reference;
        return reference == null ? other == null : reference.equals(other);
    }

    @Override
    public int hashCode() {
        return reference == null ? 0 : reference.hashCode();
    }

    @Override
    public String toString() {
        return reference == null ? "Optional.absent()" : "Optional.of(" + reference + ")";
    }
}
