// Replacement for the simpleguava library's Objects: toString helpers, handing on to Guava's MoreObjects.
package com.simpleguava.base;

import com.google.common.base.MoreObjects;

public final class Objects {
    private Objects() {
    }

    public static ToStringHelper toStringHelper(Class<?> clazz) {
        return new ToStringHelper(MoreObjects.toStringHelper(clazz));
    }

    public static ToStringHelper toStringHelper(String className) {
        return new ToStringHelper(MoreObjects.toStringHelper(className));
    }

    /** Builds "Name{key=value, ...}"; arrays are shown by their elements. */
    public static final class ToStringHelper {
        private final MoreObjects.ToStringHelper helper;

        private ToStringHelper(MoreObjects.ToStringHelper helper) {
            this.helper = helper;
        }

        public ToStringHelper add(String name, Object value) {
            helper.add(name, value);
            return this;
        }

        @Override
        public String toString() {
            return helper.toString();
        }
    }
}
