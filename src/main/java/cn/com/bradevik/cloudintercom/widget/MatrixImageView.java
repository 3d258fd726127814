/*
 * Shows a drawable through a matrix computed here for fit-center: the drawable is scaled uniformly
 * until it fits the padded area, then centred. Both image setters and onSizeChanged recompute the
 * matrix, so it follows changes to the image and to the view's size.
 */
package cn.com.bradevik.cloudintercom.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * <p>类名: MatrixImageView</p>
 * <p>说明: 图片预览控件，用 ScaleType.MATRIX 显示图片，矩阵按 fit-center 计算：整张图片等比缩放后
 * 居中放进控件。控件尺寸或图片变化时重新计算</p>
 */
public class MatrixImageView extends ImageView {
    private final Matrix mMatrix = new Matrix();
    private final RectF mSrc = new RectF();
    private final RectF mDst = new RectF();

    public MatrixImageView(Context context) {
        this(context, null);
    }

    public MatrixImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatrixImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With MATRIX, ImageView draws with the image matrix set in updateMatrix and does none of
        // its own scaling.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    /**
     * Scales the drawable to fit inside the padded view, keeping its aspect ratio, and centres it.
     */
    private void updateMatrix() {
        Drawable drawable = getDrawable();
        int viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewH = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout the size is zero and nothing is computed; onSizeChanged calls this again
        // once a size exists.
        if (drawable == null || viewW <= 0 || viewH <= 0) {
            return;
        }
        int drawableW = drawable.getIntrinsicWidth();
        int drawableH = drawable.getIntrinsicHeight();
        mMatrix.reset();
        // A drawable without an intrinsic size (a ColorDrawable reports -1) gets the identity
        // matrix.
        if (drawableW > 0 && drawableH > 0) {
            mSrc.set(0, 0, drawableW, drawableH);
            mDst.set(0, 0, viewW, viewH);
            // For example, a 200x100 image in a 100x100 area scales by 0.5 to 100x50 and moves
            // down 25 to sit centred.
            mMatrix.setRectToRect(mSrc, mDst, Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(mMatrix);
    }
}
