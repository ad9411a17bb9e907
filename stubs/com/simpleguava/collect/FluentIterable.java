// Replacement for the simpleguava library's FluentIterable: chained, lazy views of an Iterable, handing on to Guava's FluentIterable.
package com.simpleguava.collect;

import com.simpleguava.base.Function;
import com.simpleguava.base.Joiner;
import com.simpleguava.base.Optional;
import com.simpleguava.base.Preconditions;
import com.simpleguava.base.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class FluentIterable<E> implements Iterable<E> {
    private final com.google.common.collect.FluentIterable<E> delegate;

    private FluentIterable(Iterable<E> iterable) {
        this.delegate = com.google.common.collect.FluentIterable.from(iterable);
    }

    public static <E> FluentIterable<E> from(Iterable<E> iterable) {
        return new FluentIterable<>(Preconditions.checkNotNull(iterable));
    }

    @SafeVarargs
    public static <E> FluentIterable<E> of(E... elements) {
        return new FluentIterable<>(java.util.Arrays.asList(elements));
    }

    @Override
    public Iterator<E> iterator() {
        return delegate.iterator();
    }

    /** The elements that satisfy the predicate, computed as they are iterated. */
    public FluentIterable<E> filter(Predicate<? super E> predicate) {
        Preconditions.checkNotNull(predicate);
        return new FluentIterable<>(delegate.filter(predicate::apply));
    }

    /** Each element passed through the function, computed as they are iterated. */
    public <T> FluentIterable<T> transform(Function<? super E, T> function) {
        Preconditions.checkNotNull(function);
        return new FluentIterable<>(delegate.transform(function::apply));
    }

    /** The first element that satisfies the predicate, or absent. */
    public Optional<E> firstMatch(Predicate<? super E> predicate) {
        for (E e : this) {
            if (predicate.apply(e)) {
                return Optional.fromNullable(e);
            }
        }
        return Optional.absent();
    }

    /** The last element, or absent when there is none. */
    public Optional<E> last() {
        E last = null;
        for (E e : this) {
            last = e;
        }
        return Optional.fromNullable(last);
    }

    public boolean contains(Object target) {
        return delegate.contains(target);
    }

    /** Adds every element to the collection and returns it. */
    public <C extends Collection<? super E>> C copyInto(C collection) {
        return delegate.copyInto(collection);
    }

    public String join(Joiner joiner) {
        return joiner.join(this);
    }

    /** An unmodifiable snapshot of the elements, in order. */
    public List<E> toList() {
        List<E> list = new ArrayList<>();
        for (E e : this) {
            list.add(e);
        }
        return Collections.unmodifiableList(list);
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
