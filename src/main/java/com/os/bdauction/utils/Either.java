package com.os.bdauction.utils;

import com.simpleguava.base.Consumer;

/**
 * Holds one value of one of two types: a left or a right.
 */
public final class Either<L, R> {
    private final L left;
    private final R right;
    private final boolean isLeft;

    private Either(L left, R right, boolean isLeft) {
        this.left = left;
        this.right = right;
        this.isLeft = isLeft;
    }

    public static <L, R> Either<L, R> left(L value) {
        return new Either<>(value, null, true);
    }

    public static <L, R> Either<L, R> right(R value) {
        return new Either<>(null, value, false);
    }

    /**
     * Hands the value to the consumer of its side.
     */
    public void fold(Consumer<L> onLeft, Consumer<R> onRight) {
        if (isLeft) {
            onLeft.accept(left);
        } else {
            onRight.accept(right);
        }
    }

    public boolean isLeft() {
        return isLeft;
    }

    /**
     * Throws IllegalStateException on a right.
     */
    public L left() {
        if (!isLeft) {
            throw new IllegalStateException("right holds no left value");
        }
        return left;
    }

    /**
     * Throws IllegalStateException on a left.
     */
    public R right() {
        if (isLeft) {
            throw new IllegalStateException("left holds no right value");
        }
        return right;
    }
}
