/*
 * Keeps a set of compound buttons acting like a radio group: once one button is checked, exactly
 * one stays checked. The constructor unchecks every button and makes this object the listener of
 * each one, which replaces any listener set earlier. onCheckedChanged runs after every change,
 * re-checks a button that would leave none checked, unchecks the others when two are checked, and
 * then passes the change on to the optional listener.
 */
package com.os.bdauction.utils;

import android.widget.Checkable;
import android.widget.CompoundButton;

import com.simpleguava.base.Function;
import com.simpleguava.base.Preconditions;
import com.simpleguava.base.Predicate;
import com.simpleguava.collect.FluentIterable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;

public class RadioRelationConstraint<T extends CompoundButton> implements CompoundButton.OnCheckedChangeListener {
    /**
     * A HashSet, so iteration order, and with it the button getCheckId finds first, is not the
     * order of the list given.
     */
    private final Set<T> mCheckables = new HashSet<T>();
    private final CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;

    public RadioRelationConstraint(List<T> views, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        Preconditions.checkNotNull(views);
        for (T view : views) {
            addCompoundButton(view);
        }

        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    public RadioRelationConstraint(List<T> views) {
        this(views, null);
    }

    private void addCompoundButton(T view) {
        mCheckables.add(Preconditions.checkNotNull(view));

        // The unchecking happens before this object becomes the listener, so it never starts the
        // constraint logic.
        if (view.isChecked()) {
            view.setChecked(false);
        }
        view.setOnCheckedChangeListener(this);
    }

    /**
     * Checks every button whose id matches; an id that matches no button does nothing, and the
     * listener then unchecks the button that was checked before.
     */
    public void check(final int id) {
        Observable.from(mCheckables)
                .doOnNext(new Action1<CompoundButton>() {
                    @Override
                    public void call(CompoundButton view) {
                        if (view.getId() == id) {
                            view.setChecked(true);
                        }
                    }
                })
                .subscribe();
    }

    /**
     * Returns the id of the first checked button found, or -1 when none is checked, as before the
     * first check.
     */
    public int getCheckId() {
        return FluentIterable.from(mCheckables).firstMatch(new Predicate<CompoundButton>() {
            @Override
            public boolean apply(CompoundButton view) {
                return view.isChecked();
            }
        }).transform(new Function<CompoundButton, Integer>() {
            @Override
            public Integer apply(CompoundButton view) {
                return view.getId();
            }
        }).or(-1);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        List<T> checkedList = FluentIterable.from(mCheckables).filter(new Predicate<CompoundButton>() {
            @Override
            public boolean apply(CompoundButton view) {
                return view.isChecked();
            }
        }).toList();

        // 至少有一个应该是被选中的
        if (checkedList.isEmpty()) {
            // Unchecking the only checked button re-checks it. The nested call forwards (button,
            // true), so this call forwards nothing.
            buttonView.setChecked(true);
            return;
        }

        // 至多有一个应该是被选中的
        if (checkedList.size() > 1) {
            for (Checkable checkable : checkedList) {
                if (checkable != buttonView) {
                    checkable.setChecked(false);
                }
            }
        }

        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
        }
    }
}
