/*
 * Creates view and text-view formatters that all share one size function, which scales each length
 * through SmartScale.len.
 */
package com.os.bdauction.utils;

import android.view.View;
import android.widget.TextView;

import com.os.bdauction.viewformatter.TextViewFormatter;
import com.os.bdauction.viewformatter.ViewFormatter;
import com.simpleguava.base.Function;

public class VFormatter {
    private VFormatter() {
    }

    /**
     * Passed to every formatter made here, so each length goes through SmartScale.len.
     */
    static final Function<Integer, Integer> COMPUTE_SIZE_B750 = new Function<Integer, Integer>() {
        @Override
        public Integer apply(Integer len) {
            return SmartScale.len(len);
        }
    };

    public static <T extends TextView> TextViewFormatter<T> textView() {
        return new TextViewFormatter<T>(COMPUTE_SIZE_B750);
    }

    public static <T extends View> ViewFormatter<T> view() {
        return new ViewFormatter<T>(COMPUTE_SIZE_B750);
    }
}
