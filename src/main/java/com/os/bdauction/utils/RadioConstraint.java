/*
 * Keeps single selection across a set of CompoundButtons by replacing their own change listeners
 * with a shared click handler. The click handler and check(id) leave at most one button checked
 * and pass each resulting state to the one listener supplied. getCheckId reads the choice back.
 */
package com.os.bdauction.utils;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CompoundButton;

import com.simpleguava.base.Optional;
import com.simpleguava.base.Predicates;
import com.simpleguava.collect.FluentIterable;
import com.simpleguava.collect.Iterables;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RadioConstraint<T extends CompoundButton> {

    private final Set<T> radioItems;
    private final CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;

    /**
     * 通过约束radio,控制同时只能选中一个
     */
    public RadioConstraint(@NonNull List<T> compoundButtons, @NonNull CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        // The HashSet drops duplicate buttons, but its order is unspecified, so firstMatch may
        // pick any button among those sharing an id.
        this.radioItems = new HashSet<>(compoundButtons);
        this.mOnCheckedChangeListener = onCheckedChangeListener;
        for (T radioItem : radioItems) {
            radioItem.setChecked(false);
            radioItem.setOnCheckedChangeListener(null);
            radioItem.setOnClickListener(v -> onCheckChanged(v));
        }
    }

    final void onCheckChanged(View view) {
        if (!(view instanceof CompoundButton)) {
            return;
        }
        CompoundButton compoundButton = (CompoundButton) view;
        // A CompoundButton toggles itself before its click listener runs, so checked here means it
        // was just selected: clear all, then re-check it.
        if (compoundButton.isChecked()) {
            unCheckedAll(radioItems);
            compoundButton.setChecked(true);
        } else {
            //如果当前所有的按钮都是非选中状态,则设置当前被点击的按钮为选中状态
            boolean noneIsChecked = Iterables.all(radioItems, Predicates.<T>not(radioItem -> radioItem.isChecked()));
            // Clicking the only checked button unchecks it; re-checking it means a selection can't
            // be cleared by clicking.
            if (noneIsChecked) {
                compoundButton.setChecked(true);
            }
        }
        mOnCheckedChangeListener.onCheckedChanged(compoundButton, compoundButton.isChecked());
    }

    public void check(int id) {
        Optional<T> firstMatch = FluentIterable.from(radioItems)
                .firstMatch(radioItem -> radioItem.getId() == id);
        // When no id matches, every button ends unchecked and the listener is not called.
        unCheckedAll(radioItems);
        if (firstMatch.isPresent()) {
            firstMatch.get().setChecked(true);
            onCheckChanged(firstMatch.get());
        }
    }

    public void check(@NonNull T button) {
        check(button.getId());
    }

    private static <T extends CompoundButton> void unCheckedAll(Collection<T> buttons) {
        for (T button : buttons) {
            button.setChecked(false);
        }
    }

    public int getCheckId() {
        Optional<T> optional = FluentIterable.from(radioItems)
                .firstMatch(radioItem -> radioItem.isChecked());
        // Returns -1 when nothing is checked.
        return optional.transform(radioItem -> radioItem.getId()).or(-1);
    }
}
