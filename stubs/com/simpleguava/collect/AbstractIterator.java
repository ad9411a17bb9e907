// Replacement for the simpleguava library's AbstractIterator: an Iterator whose subclass computes each next element or calls endOfData().
package com.simpleguava.collect;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class AbstractIterator<T> implements Iterator<T> {
    private enum State { READY, NOT_READY, DONE }

    private State state = State.NOT_READY;
    private T next;

    protected AbstractIterator() {
    }

    /** The next element, or the value of endOfData() when there are no more. */
    protected abstract T computeNext();

    protected final T endOfData() {
        state = State.DONE;
        return null;
    }

    @Override
    public final boolean hasNext() {
        if (state == State.NOT_READY) {
            next = computeNext();
            if (state != State.DONE) {
                state = State.READY;
            }
        }
        return state == State.READY;
    }

    @Override
    public final T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        state = State.NOT_READY;
        T result = next;
        next = null;
        return result;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("remove");
    }
}
