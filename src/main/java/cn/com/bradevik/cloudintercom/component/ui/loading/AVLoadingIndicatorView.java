/*
 * Draws a 270-degree arc whose start angle a ValueAnimator turns from 0 to 360 degrees once per
 * second, repeating forever. Each hook that can change whether the view is seen (attaching, its
 * own or an ancestor's visibility, window visibility) goes through updateAnimation.
 * updateAnimation creates the animator while the view is shown and otherwise cancels and drops it;
 * detaching always stops it. The colour comes from the theme's colorAccent, with a fixed colour as
 * fallback.
 */
package cn.com.bradevik.cloudintercom.component.ui.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * <p>类名: AVLoadingIndicatorView</p>
 * <p>说明: 加载指示器，绘制一段旋转的圆弧。只在显示时（自身及父控件可见且已附着到窗口）转动，
 * 用 setVisibility 显示或隐藏</p>
 */
public class AVLoadingIndicatorView extends View {
    private static final int DEFAULT_SIZE_DP = 40;
    private static final int DEFAULT_COLOR = 0xFF1F5F72;
    private static final long ROUND_DURATION = 1000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private ValueAnimator mAnimator;
    private float mAngle;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The theme's accent colour, when it has one.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        int color = a.getColor(0, DEFAULT_COLOR);
        a.recycle();
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 40dp square, and resolveSize lets an exact or smaller parent limit win; at
        // density 3 that is 120 px.
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The arc fits the smaller padded side and is centred along the other, so a wide view
        // still draws a circle.
        float diameter = Math.min(w, h);
        if (diameter <= 0) {
            return;
        }
        // The stroke is a tenth of the diameter, and the rect is inset by half the stroke on every
        // side so the thick line stays inside. For diameter 100, the stroke is 10 and the rect is
        // 90 wide, starting 5 in.
        float stroke = diameter / 10f;
        mPaint.setStrokeWidth(stroke);
        float left = getPaddingLeft() + (w - diameter) / 2f + stroke / 2f;
        float top = getPaddingTop() + (h - diameter) / 2f + stroke / 2f;
        mArcRect.set(left, top, left + diameter - stroke, top + diameter - stroke);
        // useCenter false draws only the arc line, not a pie slice.
        canvas.drawArc(mArcRect, mAngle, 270f, false, mPaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled on detach so the endless animator does not keep running while the view is
        // off-screen.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateAnimation();
    }

    /**
     * Runs the animation only while the indicator can be seen, so a hidden one costs nothing.
     */
    private void updateAnimation() {
        if (isShown() && getWindowVisibility() == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    private void startAnimation() {
        // A running animator is kept, so repeated visibility callbacks do not restart the spin.
        if (mAnimator != null) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 360f);
        mAnimator.setDuration(ROUND_DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the angle and invalidates, so onDraw redraws the arc from the
                // new start angle.
                mAngle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    private void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }
}
