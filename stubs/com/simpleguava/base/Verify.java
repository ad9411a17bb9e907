// Replacement for the simpleguava library's Verify: checks of what the code expects to hold, failing with VerifyException.
package com.simpleguava.base;

import com.google.common.base.VerifyException;

public final class Verify {
    private Verify() {
    }

    public static void verify(boolean expression) {
        if (!expression) {
            throw new VerifyException();
        }
    }

    public static void verify(boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
        if (!expression) {
            throw new VerifyException(Preconditions.format(errorMessageTemplate, errorMessageArgs));
        }
    }

    public static <T> T verifyNotNull(T reference) {
        return verifyNotNull(reference, "expected a non-null reference");
    }

    public static <T> T verifyNotNull(T reference, String errorMessageTemplate, Object... errorMessageArgs) {
        verify(reference != null, errorMessageTemplate, errorMessageArgs);
        return reference;
    }
}
