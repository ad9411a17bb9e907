/*
 * Carries one tab state change: a Tab paired with its checked flag, both held in final fields.
 */
package com.os.bdauction.widget;

import com.os.bdauction.enums.Tab;

class TabChangeEvent {

    final Tab tab;
    final boolean isChecked;

    public TabChangeEvent(Tab tab, boolean isChecked) {
        this.tab = tab;
        this.isChecked = isChecked;
    }

    @Override
    public String toString() {
        // Prints as TabChangeEvent{tab=..., isChecked=true}, using Tab's own toString.
        return "TabChangeEvent{" +
                "tab=" + tab +
                ", isChecked=" + isChecked +
                '}';
    }
}
