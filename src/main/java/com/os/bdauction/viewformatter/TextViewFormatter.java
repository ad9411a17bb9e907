/*
 * Builds reusable chains of TextView settings on top of the View chain in ViewFormatter. Each
 * setter wraps the current formatter and one new step into a fresh TextViewFormatter through from,
 * so the formatter it is called on is left as it was and can be shared or extended in several
 * directions. The size function is handed to every new formatter, and the values given to textSize
 * and compoundDrawablePadding go through computeSize when the chain is applied. buildLog puts text
 * details in front of the View details for the debug log that test() writes.
 */
package com.os.bdauction.viewformatter;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.simpleguava.base.Consumer;
import com.simpleguava.base.Consumers;
import com.simpleguava.base.Function;
import com.simpleguava.base.Objects;
import com.simpleguava.base.Preconditions;

/*
 * Chainable formatter for TextView properties; each call returns a new formatter
 * that applies the previous settings followed by the new one.
 */

public class TextViewFormatter<T extends TextView> extends ViewFormatter<T> implements
    Consumer<T> {
  /**
   * Holds names for single gravity constants only. A combined value such as TOP together with LEFT
   * has no entry, so getGravityDescribe shows the fallback text for it.
   */
  static SparseArray<String> GRAVITY_MAP = new SparseArray<String>();

  static {
    GRAVITY_MAP.append(Gravity.CENTER, "CENTER");
    GRAVITY_MAP.append(Gravity.CENTER_HORIZONTAL, "CENTER_HORIZONTAL");
    GRAVITY_MAP.append(Gravity.CENTER_VERTICAL, "CENTER_VERTICAL");
    GRAVITY_MAP.append(Gravity.LEFT, "LEFT");
    GRAVITY_MAP.append(Gravity.RIGHT, "RIGHT");
    GRAVITY_MAP.append(Gravity.TOP, "TOP");
    GRAVITY_MAP.append(Gravity.BOTTOM, "BOTTOM");
  }

  public TextViewFormatter() {
    super();
  }

  public TextViewFormatter(Function<Integer, Integer> computeSizeFunction) {
    super(computeSizeFunction);
  }

  /**
   * Wraps a consumer in a new TextViewFormatter that shares this formatter's size function, which
   * keeps the text-specific setters chainable. Setters inherited from ViewFormatter return a plain
   * ViewFormatter, so text setters must come earlier in a chain than View setters.
   */
  private TextViewFormatter<T> from(final Consumer<T> consumer) {
    Preconditions.checkNotNull(consumer);
    return new TextViewFormatter<T>(getComputeSizeFunction()) {
      @Override public void accept(T t) {
        consumer.accept(t);
      }
    };
  }

  public TextViewFormatter<T> gravity(final int gravity) {
    return from(Consumers.composite(this, new Consumer<T>() {
      @Override public void accept(T t) {
        t.setGravity(gravity);
      }
    }));
  }

  public TextViewFormatter<T> maxEms(final int ems) {
    return from(Consumers.composite(this, new Consumer<T>() {
      @Override public void accept(T t) {
        t.setMaxEms(ems);
      }
    }));
  }

  // 字体大小经computeSize换算后以像素为单位设置
  public TextViewFormatter<T> textSize(final int textSize) {
    return from(Consumers.composite(this, new Consumer<T>() {
      @Override public void accept(T t) {
        // Example: with a size function that doubles its input, textSize(14) sets 28 px; with no
        // function set, it sets 14 px.
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, computeSize(textSize));
      }
    }));
  }

  // 设定字体为指定的构造
  public TextViewFormatter<T> typeface(final Typeface type) {
    return from(Consumers.composite(this, new Consumer<T>() {
      @Override public void accept(T t) {
        t.setTypeface(type);
      }
    }));
  }

  // 若该字体具有Style,那么可以指定style属性
  public TextViewFormatter<T> typeface(final Typeface type, final int style) {
    return from(Consumers.composite(this, new Consumer<T>() {
      @Override public void accept(T t) {
        t.setTypeface(type, style);
      }
    }));
  }

  // 单行模式,默认情况下所有个TextView都是多行模式
  public TextViewFormatter<T> singleLine() {
    return from(Consumers.composite(this, new Consumer<T>() {
      @Override public void accept(T t) {
        t.setSingleLine();
      }
    }));
  }

  // 统一设置了字体的颜色
  public TextViewFormatter<T> textColor(final int color) {
    return from(Consumers.composite(this, new Consumer<T>() {
      @Override public void accept(T t) {
        t.setTextColor(color);
      }
    }));
  }

  public TextViewFormatter<T> text(final CharSequence text) {
    return from(Consumers.composite(this, new Consumer<T>() {
      @Override public void accept(T t) {
        t.setText(text);
      }
    }));
  }

  public TextViewFormatter<T> text(final int resid) {
    return from(Consumers.composite(this, new Consumer<T>() {
      @Override public void accept(T t) {
        t.setText(resid);
      }
    }));
  }

  public TextViewFormatter<T> compoundDrawables(final Drawable left, final Drawable top,
      final Drawable right, final Drawable bottom) {
    return from(Consumers.composite(this, new Consumer<T>() {
      @Override public void accept(T view) {
        // setCompoundDrawables draws each drawable with the bounds it already has, so drawables
        // passed here need their bounds set beforehand.
        view.setCompoundDrawables(left, top, right, bottom);
      }
    }));
  }

  public TextViewFormatter<T> compoundDrawablePadding(final int padding) {
    return from(Consumers.composite(this, new Consumer<T>() {
      @Override public void accept(T view) {
        // Padding is scaled by computeSize in the same way as textSize, so both follow one size
        // function.
        view.setCompoundDrawablePadding(computeSize(padding));
      }
    }));
  }

  public TextViewFormatter<T> compoundLeftDrawable(final Drawable left) {
    return from(Consumers.composite(this, new Consumer<T>() {
      @Override public void accept(T view) {
        // getCompoundDrawables returns the slots in the order left, top, right, bottom. Only the
        // left slot is replaced, so drawables set by earlier steps, including compoundDrawables,
        // keep their places.
        Drawable[] drawables = view.getCompoundDrawables();
        view.setCompoundDrawables(left, drawables[1], drawables[2], drawables[3]);
      }
    }));
  }

  public TextViewFormatter<T> compoundRightDrawable(final Drawable drawable) {
    return from(Consumers.composite(this, new Consumer<T>() {
      @Override public void accept(T view) {
        // Index 2 is the right slot. Left, top and bottom are copied back unchanged.
        Drawable[] drawables = view.getCompoundDrawables();
        view.setCompoundDrawables(drawables[0], drawables[1], drawable, drawables[3]);
      }
    }));
  }

  public TextViewFormatter<T> compoundTopDrawable(final Drawable drawable) {
    return from(Consumers.composite(this, new Consumer<T>() {
      @Override public void accept(T view) {
        // Index 1 is the top slot. The other three are copied back unchanged.
        Drawable[] drawables = view.getCompoundDrawables();
        view.setCompoundDrawables(drawables[0], drawable, drawables[2], drawables[3]);
      }
    }));
  }

  public TextViewFormatter<T> compoundBottomDrawable(final Drawable drawable) {
    return from(Consumers.composite(this, new Consumer<T>() {
      @Override public void accept(T view) {
        // Index 3 is the bottom slot. The other three are copied back unchanged.
        Drawable[] drawables = view.getCompoundDrawables();
        view.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawable);
      }
    }));
  }

  static String getGravityDescribe(int gravity) {
    // Unknown or combined gravity values get the fallback text rather than null.
    return GRAVITY_MAP.get(gravity, "Sorry, I do not know,it must be special!");
  }

  /**
   * Text details come first, followed by the View part from the base buildLog. That part casts the
   * layout params to MarginLayoutParams, so it only works for a TextView that has such params.
   */
  @Override protected String buildLog(T t) {
    Objects.ToStringHelper helper =
        Objects.toStringHelper(t.getClass())
            .add("gravity", getGravityDescribe(t.getGravity()))
            .add("textSize", t.getTextSize())
            .add("textColor", t.getPaint().getColor())
            .add("text", t.getText())
            .add("compoundDrawables[l,t,r,b]", t.getCompoundDrawables())
            .add("compoundDrawablePadding", t.getCompoundDrawablePadding());
    return "TextView->".concat(helper.toString()).concat("\nView->")
        .concat(super.buildLog(t));
  }
}
