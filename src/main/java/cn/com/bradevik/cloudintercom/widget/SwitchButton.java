/*
 * Draws its own on/off switch: a rounded track in the accent or grey colour, with a white round
 * thumb at the right end when checked and at the left end when not. A click goes through
 * performClick, which toggles by way of setChecked. setChecked is the only place the state
 * changes, the view is redrawn and the listener is told, and it does nothing when the state stays
 * the same. The size defaults to 48 by 28 dp unless the parent's measure spec sets something else.
 */
package cn.com.bradevik.cloudintercom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * <p>类名: SwitchButton</p>
 * <p>说明: 开关按钮，打开时轨道为主题强调色、关闭时为灰色；点击切换状态。状态改变时（点击或
 * setChecked）通知 OnCheckedChangeListener，状态不变时不通知</p>
 */
public class SwitchButton extends View implements Checkable {
    private static final int DEFAULT_WIDTH_DP = 48;
    private static final int DEFAULT_HEIGHT_DP = 28;
    /**
     * Used only when the theme does not define colorAccent.
     */
    private static final int DEFAULT_ON_COLOR = 0xFF1F5F72;
    private static final int OFF_COLOR = 0xFFCCCCCC;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();
    private final int mOnColor;
    private boolean mChecked = false;
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads colorAccent from the context's theme into index 0; the TypedArray is recycled
        // straight after the read.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        mOnColor = a.getColor(0, DEFAULT_ON_COLOR);
        a.recycle();
        setClickable(true);
        setFocusable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        // Returning early stops repeated calls with the same value from redrawing or notifying.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        invalidate();
        if (mListener != null) {
            mListener.onCheckedChanged(this, mChecked);
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public boolean performClick() {
        // The state is toggled before super.performClick, so an OnClickListener already sees the
        // new state.
        toggle();
        return super.performClick();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the default unless the spec is EXACTLY or has a smaller AT_MOST bound;
        // at density 2 the default is 96 by 56 px.
        setMeasuredDimension(resolveSize((int) (DEFAULT_WIDTH_DP * density), widthMeasureSpec),
                resolveSize((int) (DEFAULT_HEIGHT_DP * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        // The track is at most twice as wide as it is high, centred in the view.
        float trackH = Math.min(h, w / 1.5f);
        // For example, a 200 by 56 area gives trackH min(56, 133) = 56 and trackW min(200, 112) =
        // 112, so left is offset by 44.
        float trackW = Math.min(w, trackH * 2);
        float left = getPaddingLeft() + (w - trackW) / 2f;
        float top = getPaddingTop() + (h - trackH) / 2f;
        mTrack.set(left, top, left + trackW, top + trackH);
        float radius = trackH / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mChecked ? mOnColor : OFF_COLOR);
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);

        // The thumb is inset from the track by trackH/12, with a minimum of 2 px; with trackH 56
        // the radius is 28 and the thumb radius is about 23.3.
        float thumbRadius = radius - Math.max(2f, trackH / 12f);
        // Placing the centre one radius in from the end keeps the thumb concentric with the
        // track's end cap.
        float cx = mChecked ? mTrack.right - radius : mTrack.left + radius;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, mTrack.centerY(), thumbRadius, mPaint);
    }

    /**
     * 状态改变监听
     */
    public interface OnCheckedChangeListener {
        /**
         * Called after the state is stored and a redraw is requested, and only when the state
         * actually changed.
         */
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}
