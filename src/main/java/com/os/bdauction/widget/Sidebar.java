/*
 * Draws 26 letters in equal horizontal bands and maps a touch's Y to one band. jumpTo then finds
 * that letter among the sections of the SectionIndexer behind the ListView's adapter and selects
 * the section's first row. The only state is the paint and the list; until setListView is called,
 * touches are still consumed but move nothing.
 */
package com.os.bdauction.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.os.bdauction.R;
import com.os.bdauction.utils.Resources;

/**
 * Column of the letters A to Z beside a list. Touching a letter jumps the list given to
 * setListView to the first row of that letter's section, found through the list adapter's
 * SectionIndexer; a letter with no section leaves the list where it is.
 */
public class Sidebar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView mListView;

    public Sidebar(Context context) {
        this(context, null);
    }

    public Sidebar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Sidebar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
        if (!isInEditMode()) {
            mPaint.setColor(Resources.color(R.color.text_grey));
        }
    }

    public void setListView(ListView listView) {
        mListView = listView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal share of the height; for example, a height of 520 px gives
        // bands of 20 px.
        float letterHeight = (float) getHeight() / LETTERS.length;
        // The text size is 80% of the band height or of the width, whichever is smaller. For a 20
        // px band and a 30 px width, that is min(16, 24) = 16 px.
        mPaint.setTextSize(Math.min(letterHeight * 0.8f, getWidth() * 0.8f));
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline sits at 0.8 of each band, so the glyph stays inside it: for 20 px
            // bands, letter i is drawn at y = 20 × (i + 0.8).
            canvas.drawText(LETTERS[i], x, letterHeight * (i + 0.8f), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // A touch at y = 250 on a 520 px view gives 250 / 520 × 26 = 12.5, which truncates to
            // 12 and picks "M". During a MOVE the finger can leave the view, so the index is
            // clamped to 0..25.
            int index = (int) (event.getY() / getHeight() * LETTERS.length);
            jumpTo(LETTERS[Math.max(0, Math.min(LETTERS.length - 1, index))]);
        }
        // Returning true for every event keeps the MOVE events coming after DOWN.
        return true;
    }

    private void jumpTo(String letter) {
        if (mListView == null) {
            return;
        }
        ListAdapter adapter = mListView.getAdapter();
        // When the ListView wraps its adapter for headers or footers, the SectionIndexer is on the
        // wrapped adapter, not on the wrapper.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (!(adapter instanceof SectionIndexer)) {
            return;
        }
        SectionIndexer indexer = (SectionIndexer) adapter;
        Object[] sections = indexer.getSections();
        for (int i = 0; i < sections.length; i++) {
            // Sections match by their string value, ignoring case.
            if (letter.equalsIgnoreCase(String.valueOf(sections[i]))) {
                int position = indexer.getPositionForSection(i);
                // A negative position leaves the list alone. The method still returns, because
                // only the first matching section counts.
                if (position >= 0) {
                    // The indexer's positions leave out header rows, so the header count is added
                    // to reach the ListView row.
                    mListView.setSelection(position + mListView.getHeaderViewsCount());
                }
                return;
            }
        }
    }
}
