package com.os.bdauction.utils;

import com.squareup.otto.Bus;

/**
 * The one event bus of the app. Posting and registering happen on the main thread.
 */
public final class BusProvider {
    private static final Bus BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getDefault() {
        return BUS;
    }
}
