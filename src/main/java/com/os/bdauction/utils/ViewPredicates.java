/*
 * Provides shared predicates over Views for type, id and visibility. The type and visibility
 * predicates are single static instances handed out by factory methods, while id builds a new
 * predicate on each call.
 */
package com.os.bdauction.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.simpleguava.base.Preconditions;
import com.simpleguava.base.Predicate;

public class ViewPredicates {
    /**
     * Throwing here stops creation even through reflection.
     */
    private ViewPredicates() {
        throw new AssertionError();
    }

    public static final Predicate<View> IS_VIEW_GROUP = new Predicate<View>() {
        @Override
        public boolean apply(View view) {
            // instanceof is false for null, so a null view gives false here, while the visibility
            // predicates throw on null.
            return view instanceof ViewGroup;
        }
    };
    /**
     * IS_TEXT_VIEW is declared below, but it is read only when this method runs, after static
     * initialization has finished.
     */
    public static Predicate<View> isTextView() {
        return IS_TEXT_VIEW;
    }

    public static final Predicate<View> IS_TEXT_VIEW = new Predicate<View>() {
        @Override
        public boolean apply(View view) {
            return view instanceof TextView;
        }
    };

    public static Predicate<View> isViewGroup() {
        return IS_VIEW_GROUP;
    }

    public static Predicate<View> id(final int id) {
        return new Predicate<View>() {
            @Override
            public boolean apply(View view) {
                return view.getId() == id;
            }
        };
    }

    public static Predicate<View> gone() {
        return GONE;
    }

    public static Predicate<View> visible() {
        return VISIBLE;
    }

    public static Predicate<View> invisible() {
        return INVISIBLE;
    }

    public static final Predicate<View> GONE = new ViewVisibility(View.GONE);
    public static final Predicate<View> INVISIBLE = new ViewVisibility(View.INVISIBLE);
    public static final Predicate<View> VISIBLE = new ViewVisibility(View.VISIBLE);

    /**
     * Matches only when getVisibility equals the stored value exactly, one of View.GONE,
     * View.INVISIBLE or View.VISIBLE.
     */
    static class ViewVisibility implements Predicate<View> {
        private final int visibility;

        ViewVisibility(int visibility) {
            this.visibility = visibility;
        }

        @Override
        public boolean apply(View view) {
            return Preconditions.checkNotNull(view).getVisibility() == visibility;
        }
    }
}
