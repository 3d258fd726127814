/*
 * A three-row wheel picker built on ScrollView. setItems fills a vertical LinearLayout with one
 * blank row, one text row per item and one more blank row, and the middle of the three visible
 * rows is the selection. When a touch ends, mSettleTask is posted; it waits for scrolling to stop,
 * snaps to a whole row and calls select, while taps on a row and setSelection select directly.
 * Child row index and selection index share one numbering, the list index plus OFFSET, so
 * refreshRows can colour row mSelectedIndex. mPendingScroll keeps a requested scroll position
 * until onLayout finds the rows sized.
 */
package cn.com.bradevik.cloudintercom.component.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>类名: WheelView</p>
 * <p>说明: 滚轮选择器。一次显示三行，中间一行为选中项；上下各有一个空行，所以 onSelected 的
 * selectedIndex 比列表下标大 1</p>
 */
public class WheelView extends ScrollView {
    /**
     * Blank rows above the first item and below the last.
     */
    private static final int OFFSET = 1;
    private static final int DISPLAY_COUNT = OFFSET * 2 + 1;
    /**
     * Milliseconds between scroll-position polls while waiting for a fling to end.
     */
    private static final int SETTLE_DELAY = 50;
    private static final int COLOR_SELECTED = 0xFF1F5F72;
    private static final int COLOR_NORMAL = 0xFFBBBBBB;

    private final LinearLayout mRows;
    private final int mItemHeight;
    private final List<String> mItems = new ArrayList<>();
    /**
     * Child row index of the selection, so OFFSET (1) means the first item.
     */
    private int mSelectedIndex = OFFSET;
    private boolean mPendingScroll = false;
    /**
     * Reset to -1 at each touch end, so the first poll sees a different value, records it and
     * posts again before any snap.
     */
    private int mLastScrollY = -1;
    private OnWheelViewListener mListener;

    /**
     * Polls the scroll position after a touch ends until a fling has stopped, then snaps to the
     * nearest row and selects it.
     */
    private final Runnable mSettleTask = new Runnable() {
        @Override
        public void run() {
            if (mItems.isEmpty()) {
                return;
            }
            int y = getScrollY();
            if (y != mLastScrollY) {
                mLastScrollY = y;
                postDelayed(this, SETTLE_DELAY);
                return;
            }
            // Rounds to the nearest row and clamps it to the items. With 80 px rows, y = 130 gives
            // (130 + 40) / 80 = 2, the third item, which is snapped to y = 160.
            int row = Math.max(0, Math.min((y + mItemHeight / 2) / mItemHeight, mItems.size() - 1));
            if (y != row * mItemHeight) {
                smoothScrollTo(0, row * mItemHeight);
            }
            // Skipped when the row is already selected, so the listener hears only changes.
            if (row + OFFSET != mSelectedIndex) {
                select(row + OFFSET);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        mRows = new LinearLayout(context);
        mRows.setOrientation(LinearLayout.VERTICAL);
        addView(mRows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Replaces the rows; the first item becomes the selection, without calling the listener.
     */
    public void setItems(List<String> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        // Rows are rebuilt from scratch, so old rows and their click listeners with stale
        // positions are dropped.
        mRows.removeAllViews();
        for (int i = 0; i < OFFSET; i++) {
            mRows.addView(createRow(-1, ""));
        }
        for (int i = 0; i < mItems.size(); i++) {
            mRows.addView(createRow(i, mItems.get(i)));
        }
        for (int i = 0; i < OFFSET; i++) {
            mRows.addView(createRow(-1, ""));
        }
        mSelectedIndex = OFFSET;
        // The scroll to the top is repeated in onLayout once the new rows have a size.
        mPendingScroll = true;
        scrollTo(0, 0);
        refreshRows(mSelectedIndex);
    }

    /**
     * Selects the item at this list index (out of range is ignored), scrolls to it and tells the
     * listener.
     */
    public void setSelection(int position) {
        if (position < 0 || position >= mItems.size()) {
            return;
        }
        removeCallbacks(mSettleTask);
        // Applied again in onLayout while the rows have no size yet.
        mPendingScroll = true;
        scrollTo(0, position * mItemHeight);
        // Unlike setItems, this notifies the listener, even when the same item was already
        // selected.
        select(position + OFFSET);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        mListener = listener;
    }

    private void select(int selectedIndex) {
        mSelectedIndex = selectedIndex;
        refreshRows(selectedIndex);
        if (mListener != null) {
            // selectedIndex - OFFSET maps back to the list index for the text.
            mListener.onSelected(selectedIndex, mItems.get(selectedIndex - OFFSET));
        }
    }

    /**
     * position -1 marks a blank padding row, which gets no click listener.
     */
    private TextView createRow(final int position, String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight));
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setText(text);
        if (position >= 0) {
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling a pending settle keeps a poll from snapping to a different row
                    // than the tapped one.
                    removeCallbacks(mSettleTask);
                    smoothScrollTo(0, position * mItemHeight);
                    select(position + OFFSET);
                }
            });
        }
        return tv;
    }

    private void refreshRows(int highlighted) {
        for (int i = 0; i < mRows.getChildCount(); i++) {
            TextView tv = (TextView) mRows.getChildAt(i);
            tv.setTextColor(i == highlighted ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always three rows high, so the middle row is the selection.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(mItemHeight * DISPLAY_COUNT, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The wait for a non-zero height matters because ScrollView.scrollTo clamps to the child's
        // size, so an early scroll would be cut short.
        if (mPendingScroll && mRows.getHeight() > 0) {
            mPendingScroll = false;
            scrollTo(0, (mSelectedIndex - OFFSET) * mItemHeight);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Highlights the row under the middle while scrolling.
        refreshRows((t + mItemHeight / 2) / mItemHeight + OFFSET);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new touch cancels both the deferred layout scroll and any settle in progress, so
            // the drag is not overridden.
            mPendingScroll = false;
            removeCallbacks(mSettleTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !mItems.isEmpty()) {
            mLastScrollY = -1;
            // Also posted on ACTION_CANCEL, so a drag taken over by a parent still snaps to a row.
            postDelayed(mSettleTask, SETTLE_DELAY);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending settle so it does not run on a detached view.
        removeCallbacks(mSettleTask);
        super.onDetachedFromWindow();
    }

    /**
     * 选中监听，子类覆盖 onSelected
     */
    public static class OnWheelViewListener {
        /**
         * @param selectedIndex the list index plus one (the blank row above the first item)
         * @param item          the selected text
         */
        public void onSelected(int selectedIndex, String item) {
        }
    }
}
