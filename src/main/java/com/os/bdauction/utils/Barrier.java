package com.os.bdauction.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Runs an action once, when every one of its keys has been reported by onConditionSatisfied. A key
 * reported again, or one not given, changes nothing.
 */
public class Barrier {
    private final Runnable action;
    private final Set<String> waiting;
    private boolean done = false;

    public Barrier(Runnable action, String... keys) {
        this.action = action;
        this.waiting = new HashSet<>(Arrays.asList(keys));
    }

    public void onConditionSatisfied(String key) {
        waiting.remove(key);
        if (waiting.isEmpty() && !done) {
            done = true;
            action.run();
        }
    }
}
