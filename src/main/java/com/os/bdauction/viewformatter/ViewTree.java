/*
 * Visits a view and all its descendants in pre-order, passing each view the predicate accepts to
 * the consumer. The static of methods locate the root, either directly or by id, and reject null.
 * ViewIterable supplies the children of each ViewGroup.
 */
package com.os.bdauction.viewformatter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.simpleguava.base.Consumer;
import com.simpleguava.base.Preconditions;
import com.simpleguava.base.Predicate;
import com.simpleguava.base.Predicates;

/**
 * Unlike {@link ViewIterable}, ViewTree traverses the entire view tree depth-first.
 */

public class ViewTree {

  private View mRootView;

  private ViewTree(View root) {
    mRootView = root;
  }

  public static ViewTree of(View root) {
    Preconditions.checkNotNull(root);
    return new ViewTree(root);
  }

  public static ViewTree of(View root, int id) {
    View viewTreeRoot = root.findViewById(id);
    Preconditions.checkNotNull(viewTreeRoot, " %s.findViewById(%d) return null", root
        .getClass().getName(), id);
    return of(viewTreeRoot);
  }

  public static ViewTree of(Activity act, int id) {
    View viewTreeRoot = act.findViewById(id);
    Preconditions.checkNotNull(viewTreeRoot, " %s.findViewById(%d) return null", act.getClass()
        .getName(), id);
    return of(viewTreeRoot);
  }

  public void foreach(Consumer<? extends View> consumer) {
    // The cast is unchecked, so a consumer for a narrower type still receives views of every type.
    depthFirstTravesal(mRootView, (Consumer<View>) Preconditions.checkNotNull(consumer),
        Predicates.alwaysTrue());
  }

  public void foreach(Consumer<? extends View> c, Predicate<? extends View> p) {
    depthFirstTravesal(mRootView, (Consumer<View>) Preconditions.checkNotNull(c),
        (Predicate<View>) Preconditions.checkNotNull(p));
  }

  private void depthFirstTravesal(View rootView, Consumer<View> consumer, Predicate<View> p) {
    // The root is tested before its children, so a parent reaches the consumer before any of its
    // descendants.
    if (p.apply(rootView)) {
      consumer.accept(rootView);
    }

    // A rejected ViewGroup is still descended into, so the predicate filters single views, not
    // whole subtrees. Recursion depth equals the depth of the tree.
    if (rootView instanceof ViewGroup) {
      Iterable<View> viewIterable = ViewIterable.of((ViewGroup) rootView);
      for (View childView : viewIterable) {
        depthFirstTravesal(childView, consumer, p); // recursive depth-first
      }
    }
  }
}
