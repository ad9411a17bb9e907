/*
 * Lays out a product's properties as a vertical stack of inflated key/value rows, rebuilt from
 * scratch on each call to showProductProperties.
 */
package com.os.bdauction.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.pojo.ProductProperty;
import com.os.bdauction.utils.FontManager;

import java.util.List;

public class ProductView extends LinearLayout {

    public ProductView(Context context) {
        this(context, null);
    }

    public ProductView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);
        if (!isInEditMode()) {
            ButterKnife.bind(this);
        }
    }

    /**
     * Removing all views first keeps repeated calls from stacking rows; a property whose value
     * equals the exact string "None" is skipped, and a null value would throw on the equals call.
     */
    public void showProductProperties(List<ProductProperty> properties) {
        removeAllViews();
        for (ProductProperty property : properties) {
            if (property.getValue().equals("None"))
                continue;
            addView(getInfoView(property.getName(), property.getValue()));
        }
    }

    /**
     * Inflated with a null parent so the row comes back unattached and addView in the caller
     * attaches it; the font change is applied to each row before it is returned.
     */
    private View getInfoView(CharSequence key, CharSequence value) {
        RelativeLayout layout = (RelativeLayout) View.inflate(getContext(), R.layout.view_part_product_info_kv, null);
        TextView left = (TextView) layout.findViewById(R.id.view_info_part_product_left_tv);
        left.setText(key);
        TextView right = (TextView) layout.findViewById(R.id.view_info_part_product_right_tv);
        right.setText(value);
        FontManager.changeFont(layout);
        return layout;
    }
}
