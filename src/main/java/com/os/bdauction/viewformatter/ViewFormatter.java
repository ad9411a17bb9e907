/*
 * Lets callers describe a set of View settings once and apply them to many views, either directly
 * or by id. Each setter makes a new formatter whose accept runs the existing chain plus one more
 * step. The chain ends at the empty accept of the first formatter, so formatters built earlier are
 * not altered by later setters. An optional size function turns given sizes into pixels through
 * computeSize for padding, margins, width and height. The apply overloads check the view and its
 * layout params before running accept, and test() attaches a click listener that logs the view's
 * current state.
 */
package com.os.bdauction.viewformatter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.simpleguava.base.Consumer;
import com.simpleguava.base.Consumers;
import com.simpleguava.base.Function;
import com.simpleguava.base.Objects;
import com.simpleguava.base.Preconditions;
import com.simpleguava.base.Verify;

import java.util.List;
import java.util.concurrent.Callable;

/*
 * Chainable, reusable formatter for common View properties. Each setter returns a new
 * formatter that applies the previous settings followed by the new one; apply(...) runs
 * them on the given views.
 */

public class ViewFormatter<T extends View> implements Consumer<T> {
  /**
   * Optional size conversion; null means sizes are used unchanged. The reference is passed to
   * every formatter made by from, and calling setComputeSizeFunction on one formatter later does
   * not change the others.
   */
  protected Function<Integer, Integer> mComputeSizeFunction;
  /**
   * Holds names for the three visibility states used by buildLog. Any other value would log as
   * null.
   */
  private static SparseArray<String> VISIBLITITY_MAP = new SparseArray<String>(3);
  static {
    VISIBLITITY_MAP.append(View.VISIBLE, "VISIBLE");
    VISIBLITITY_MAP.append(View.INVISIBLE, "INVISIBLE");
    VISIBLITITY_MAP.append(View.GONE, "GONE");
  }

  public void setComputeSizeFunction(Function<Integer, Integer> function) {
    mComputeSizeFunction = function;
  }

  public Function<Integer, Integer> getComputeSizeFunction() {
    return mComputeSizeFunction;
  }

  /**
   * Example: with a function that multiplies by 2, computeSize(8) returns 16; with no function, it
   * returns 8. Steps call this on the formatter the setter was called on and read its function
   * when the chain is applied.
   */
  protected int computeSize(int pxOrSize) {
    return (mComputeSizeFunction == null) ? pxOrSize : (mComputeSizeFunction.apply(pxOrSize));
  }

  public ViewFormatter() {
  }

  public ViewFormatter(Function<Integer, Integer> computeSizeFunction) {
    mComputeSizeFunction = computeSizeFunction;
  }

  /**
   * from方法的作用是为了创建一个Formatter(建造者) 只持有Consumer.
   */
  private ViewFormatter<T> from(final Consumer<T> consumer) {
    // A null consumer is rejected here, while the chain is built, not later when it is applied.
    Preconditions.checkNotNull(consumer);
    return new ViewFormatter<T>(mComputeSizeFunction) {
      @Override public void accept(T t) {
        consumer.accept(t);
      }
    };
  }

  /**
   * 可见性控制 约定:所有的公有方法将以设置属性的名字来当方法名.建议尽量和API名统一的方法名. visibility->method
   * name: visibility
   */
  public ViewFormatter<T> visibility(final int visibility) {
    return from(Consumers.composite(this, new Consumer<T>() {
      @Override public void accept(T t) {
        t.setVisibility(visibility);
      }
    }));
  }

  /**
   * 内边距格式化
   */
  public ViewFormatter<T> padding(final int left, final int top, final int right, final int bottom) {
    return from(Consumers.composite(this, new Consumer<T>() {
      @Override public void accept(T t) {
        t.setPadding(computeSize(left), computeSize(top), computeSize(right),
            computeSize(bottom));
      }
    }));
  }

  public ViewFormatter<T> padding(final int all) {
    return from(Consumers.composite(this, new Consumer<T>() {
      @Override public void accept(T t) {
        t.setPadding(computeSize(all), computeSize(all), computeSize(all), computeSize(all));
      }
    }));
  }

  /**
   * 外边距格式化
   */
  public ViewFormatter<T> marginLeft(final int size) {

    return from(Consumers.composite(this, new Consumer<T>() {
      @Override public void accept(T t) {
        // The layout params must be MarginLayoutParams, or this cast fails when the chain is
        // applied. apply only checks that params exist, not their type.
        ViewGroup.MarginLayoutParams params =
            (ViewGroup.MarginLayoutParams) t.getLayoutParams();
        params.leftMargin = computeSize(size);
      }
    }));
  }

  public ViewFormatter<T> marginTop(final int size) {
    return from(Consumers.composite(this, new Consumer<T>() {
      @Override public void accept(T t) {
        ViewGroup.MarginLayoutParams params =
            (ViewGroup.MarginLayoutParams) t.getLayoutParams();
        params.topMargin = computeSize(size);
      }
    }));
  }

  public ViewFormatter<T> marginRight(final int size) {
    return from(Consumers.composite(this, new Consumer<T>() {
      @Override public void accept(T t) {
        ViewGroup.MarginLayoutParams params =
            (ViewGroup.MarginLayoutParams) t.getLayoutParams();
        params.rightMargin = computeSize(size);
      }
    }));
  }

  public ViewFormatter<T> marginBottom(final int size) {
    return from(Consumers.composite(this, new Consumer<T>() {
      @Override public void accept(T t) {
        ViewGroup.MarginLayoutParams params =
            (ViewGroup.MarginLayoutParams) t.getLayoutParams();
        params.bottomMargin = computeSize(size);
      }
    }));
  }

  public ViewFormatter<T> margins(final int left, final int top, final int right,
      final int bottom) {
    return from(Consumers.composite(this, new Consumer<T>() {
      @Override public void accept(T t) {
        ViewGroup.MarginLayoutParams params =
            (ViewGroup.MarginLayoutParams) t.getLayoutParams();
        params.setMargins(computeSize(left), computeSize(top), computeSize(right),
            computeSize(bottom));
      }
    }));
  }

  /**
   * width/height params.
   */
  public ViewFormatter<T> heightWithoutTransformSize(final int height) {
    // Sets the height as given, skipping computeSize. Use this for values that must not be scaled,
    // such as the constants MATCH_PARENT and WRAP_CONTENT, which height() would pass through the
    // size function.
    return from(Consumers.composite(this, new Consumer<T>() {
      @Override public void accept(T t) {
        t.getLayoutParams().height = height;
      }
    }));
  }

  public ViewFormatter<T> height(final int height) {
    return from(Consumers.composite(this, new Consumer<T>() {
      @Override public void accept(T t) {
        ViewGroup.LayoutParams params = t.getLayoutParams();
        // Unlike heightWithoutTransformSize, this value passes through computeSize.
        params.height = computeSize(height);
      }
    }));
  }

  public ViewFormatter<T> width(final int width) {
    return from(Consumers.composite(this, new Consumer<T>() {
      @Override public void accept(T t) {
        ViewGroup.LayoutParams params = t.getLayoutParams();
        params.width = computeSize(width);
      }
    }));
  }

  public ViewFormatter<T> widthWithoutTransformSize(final int width) {
    return from(Consumers.composite(this, new Consumer<T>() {
      @Override public void accept(T t) {
        // The width is set as given without computeSize, for the same reason as
        // heightWithoutTransformSize.
        t.getLayoutParams().width = width;
      }
    }));
  }

  public ViewFormatter<T> enble(final boolean enabled) {
    return from(Consumers.composite(this, new Consumer<T>() {
      @Override public void accept(T t) {
        t.setEnabled(enabled);
      }
    }));
  }

  public ViewFormatter<T> backgroudColor(final int color) {
    return from(Consumers.composite(this, new Consumer<T>() {
      @Override public void accept(T t) {
        t.setBackgroundColor(color);
      }
    }));
  }

  @Deprecated
  public ViewFormatter<T> backgroundDrawable(final Drawable background) {
    return from(Consumers.composite(this, new Consumer<T>() {
      @Override public void accept(T t) {
        t.setBackgroundDrawable(background);
      }
    }));
  }

  public ViewFormatter<T> backgoundResouce(final int resId) {
    return from(Consumers.composite(this, new Consumer<T>() {
      @Override public void accept(T t) {
        t.setBackgroundResource(resId);
      }
    }));
  }

  public ViewFormatter<T> onClick(final View.OnClickListener listener) {
    // The listener is checked when the chain is built. Applying the chain replaces any click
    // listener the view already had.
    Preconditions.checkNotNull(listener);
    return from(Consumers.composite(this, new Consumer<T>() {
      @Override public void accept(T t) {
        t.setOnClickListener(listener);
      }
    }));
  }

  public ViewFormatter<T> custom(Consumer<T> consumer) {
    // Adds any step the named setters do not cover, placed in the chain the same way as theirs.
    return from(Consumers.composite(this, Preconditions.checkNotNull(consumer)));
  }

  // 点击View时输出其各项属性
  public ViewFormatter<T> test() {
    // Goes through onClick, so it replaces the view's click listener. buildLog is called on this
    // formatter, so a TextViewFormatter also logs its text details.
    return onClick(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Log.i(ViewFormatter.this.getClass().getSimpleName(), buildLog((T) v));
      }
    });
  }

  protected String buildLog(T t) {
    int[] paddings =
        new int[] { t.getPaddingLeft(), t.getPaddingTop(), t.getPaddingRight(),
            t.getPaddingBottom() };
    // Requires MarginLayoutParams; a view with plain LayoutParams fails this cast when it is
    // clicked.
    ViewGroup.MarginLayoutParams marginLayoutParams =
        (ViewGroup.MarginLayoutParams) t.getLayoutParams();
    int[] margins =
        new int[] { marginLayoutParams.leftMargin, marginLayoutParams.topMargin,
            marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin };
    // Width and height are the raw layout values, so negative constants such as MATCH_PARENT
    // appear as they are.
    int width = marginLayoutParams.width;
    int height = marginLayoutParams.height;
    int visibility = t.getVisibility();
    Objects.ToStringHelper helper = Objects.toStringHelper(t.getClass().getSimpleName())
        .add("size:[w,h]", new int[] { width, height })
        .add("padding:[l,t,r,b]", paddings)
        .add("margins:[l,t,r,b]", margins)
        .add("visibility", VISIBLITITY_MAP.get(visibility))
        .add("isEnbled", t.isEnabled());
    return helper.toString();
  }

  /**
   * Applies styles.
   */
  public void apply(T t) {
    Preconditions.checkNotNull(t);
    // Margin, width and height steps read the layout params, so a view without them is rejected
    // before any step runs.
    Preconditions.checkArgument(t.getLayoutParams() != null,
        "t.getLayoutParams() == null");
    accept(t);
  }

  public void apply(T... t) {
    // Each element goes through apply(T). A null element, or one without layout params, stops the
    // loop there after the earlier views were already formatted.
    Preconditions.checkNotNull(t);
    for (T tMember : t) {
      apply(tMember);
    }
  }

  public void apply(List<T> ts) {
    Preconditions.checkNotNull(ts);
    for (T t : ts) {
      apply(t);
    }
  }

  public void apply(final Activity activity, final int id) {
    Preconditions.checkNotNull(activity);
    // Wraps the lookup in a Callable so the Activity and View overloads share the checks in the
    // private apply.
    apply(new Callable<View>() {
      @Override public View call() throws Exception {
        return activity.findViewById(id);
      }
    }, activity, id);
  }

  public void apply(final View view, final int id) {
    Preconditions.checkNotNull(view);
    apply(new Callable<View>() {
      @Override public View call() throws Exception {
        return view.findViewById(id);
      }
    }, view, id);
  }

  public void apply(Activity activity, int... ids) {
    Preconditions.checkNotNull(ids);
    // Ids are applied in turn. A missing id fails at that id, and the views for earlier ids stay
    // formatted.
    for (int id : ids) {
      apply(activity, id);
    }
  }

  public void apply(View root, int... ids) {
    Preconditions.checkNotNull(ids);
    for (int id : ids) {
      apply(root, id);
    }
  }

  /**
   * Left empty: the first formatter in every chain does nothing, and each formatter made by from
   * overrides this to run its steps.
   */
  @Override public void accept(T t) {

  }

  private void apply(Callable<View> viewFinder, Object viewHolder, int id) {
    View tmpView;
    try {
      // Callable.call declares Exception, so it must be caught. Any exception, including an
      // unchecked one, becomes an AssertionError.
      tmpView = viewFinder.call();
    } catch (Exception ex) {// findViewById does not throw
      throw new AssertionError("impossible");
    }
    // The messages name the holder's class and the id, so a failing lookup can be traced.
    Verify.verifyNotNull(tmpView,
        "please ensure %1$s.findViewById(%2$d) can return a valid view object",
        viewHolder.getClass().getName(), id);
    Verify.verifyNotNull(tmpView.getLayoutParams(),
        "please ensure View returned by %1$s.findViewById(%2$d) owns valid LayoutParams object",
        viewHolder.getClass().getName(), id);
    // The view's type is not checked here. A view that is not a T fails with a ClassCastException
    // later, not at this cast.
    @SuppressWarnings("unchecked")
    T aimView = (T) tmpView;
    accept(aimView);
  }
}
