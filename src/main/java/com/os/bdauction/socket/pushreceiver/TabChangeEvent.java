/*
 * Immutable event carrying a Tab and whether it is checked. isChecked is package-private, so only
 * this package can read it; toString prints both fields.
 */
package com.os.bdauction.socket.pushreceiver;

import com.os.bdauction.enums.Tab;

public class TabChangeEvent {

    public final Tab tab;
    final boolean isChecked;

    public TabChangeEvent(Tab tab, boolean isChecked) {
        this.tab = tab;
        this.isChecked = isChecked;
    }

    @Override
    public String toString() {
        return "TabChangeEvent{" +
                "tab=" + tab +
                ", isChecked=" + isChecked +
                '}';
    }
}
