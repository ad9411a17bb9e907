/*
 * Walks the direct children of one ViewGroup in index order and offers a filtered for-each over
 * them. The static of methods find the parent, either directly or by id, and require it to be a
 * ViewGroup. The iterator reads the child list live, and foreach hands each child that passes the
 * predicate to the consumer.
 */
package com.os.bdauction.viewformatter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.simpleguava.base.Consumer;
import com.simpleguava.base.Preconditions;
import com.simpleguava.base.Predicate;
import com.simpleguava.base.Predicates;
import com.simpleguava.collect.AbstractIterator;

import java.util.Iterator;

/**
 * Iterates over the direct children of a ViewGroup.
 */

public class ViewIterable implements Iterable<View> {

  private final ViewGroup mViewGroup;

  public ViewIterable(ViewGroup parent) {
    mViewGroup = Preconditions.checkNotNull(parent);
  }

  public static ViewIterable of(View parent) {
    // A null parent is not an instance of ViewGroup, so it is rejected here too.
    Preconditions.checkArgument(parent instanceof ViewGroup,
        "parent should instanceof ViewGroup");
    return new ViewIterable((ViewGroup) parent);
  }

  /**
   * Use the child view with id as the root of the traversal.
   */
  public static ViewIterable of(Activity act, int id) {
    // The view found by id must itself be a ViewGroup, which of(View) checks next.
    View root = act.findViewById(id);
    Preconditions.checkNotNull(root, " %s.findViewById(%d) return null", act.getClass()
        .getName(), id);
    return of(root);
  }

  public static ViewIterable of(View root, int id) {
    View topView = root.findViewById(id);
    Preconditions.checkNotNull(topView, " %s.findViewById(%d) return null", root.getClass()
        .getName(), id);
    return of(topView);
  }

  @Override public Iterator<View> iterator() {
    return new AbstractIterator<View>() {
      private int mIndex = 0;

      @Override protected View computeNext() {
        View child;
        // The child count is read on every step, so adding or removing children during the loop
        // changes what is returned. mIndex only moves forward.
        int childCount = mViewGroup.getChildCount();
        if (childCount == 0 || mIndex >= childCount) {
          child = endOfData();
        } else {
          child = mViewGroup.getChildAt(mIndex);
          ++mIndex;
        }

        return child;
      }
    };
  }

  public void foreach(Consumer<? extends View> c) {
    foreach(c, Predicates.alwaysTrue());
  }

  public void foreach(Consumer<? extends View> c, Predicate<? extends View> p) {
    foreach(this, c, p);
  }

  private static void foreach(Iterable<View> viewIterable, Consumer<? extends View> c,
      Predicate<? extends View> p) {
    Preconditions.checkNotNull(viewIterable);
    // These casts are unchecked. A consumer or predicate written for a narrower type still
    // receives every child, and a child of another type fails when it is used.
    Consumer<View> consumer = Preconditions.checkNotNull((Consumer<View>) c);
    Predicate<View> predicate = Preconditions.checkNotNull((Predicate<View>) p);

    for (View view : viewIterable) {
      // The predicate only decides whether the consumer sees a child; iteration continues either
      // way.
      if (predicate.apply(view)) {
        consumer.accept(view);
      }
    }
  }
}
