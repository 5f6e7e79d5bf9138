/*
 * Draws a stroked arc in a fixed colour that sweeps a full circle in half a second, centred in a
 * square that fits inside the view. startAnimation runs an int animator from 0 to 360 degrees.
 * Each update stores the sweep, redraws and, at 360, notifies an optional listener. stopAnimation
 * clears the sweep and cancels the animator, and onMeasure recomputes the arc bounds.
 */
package com.ralvevex.app13381.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View {

    private static final int ANIMATION_DURATION = 500;
    /**
     * Computed once, when the class loads, from the system display density. For example, density 2
     * gives a 4 px stroke and 16 px of PADDING.
     */
    private static final int ARC_WIDTH_PX = dpToPx(2);
    private static final int CIRCLE_COLOR = Color.parseColor("#5CB99E");
    private static final int PADDING = 4 * ARC_WIDTH_PX;
    /**
     * Android measures arc angles clockwise from the 3 o'clock position, so 90 starts the sweep at
     * the bottom.
     */
    private static final int START_ANGLE = 90;
    private static final int START_VALUE = 0;
    private static final int END_VALUE = 360;

    private ValueAnimator mProgressAnimator;
    private RectF mArcRect = new RectF();
    private float mProgress = 0;
    private Paint mCirclePaint;

    private OnAnimationEndListener mOnAnimationEndListener;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        initAnimationCircle();
        initProgressAnimator();
    }

    private void initAnimationCircle() {
        mCirclePaint = new Paint();
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStrokeWidth(ARC_WIDTH_PX);
        mCirclePaint.setColor(CIRCLE_COLOR);
    }

    private void initProgressAnimator() {
        mProgressAnimator = ValueAnimator.ofInt(START_VALUE, END_VALUE);
        mProgressAnimator.setDuration(ANIMATION_DURATION);
    }

    private static int dpToPx(int dp) {
        // The cast truncates, so at density 0.75 a 2 dp width becomes 1 px.
        return (int)(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The square's side is the smaller dimension minus the left padding. x and y centre the
        // square, then PADDING insets each edge. Example: width 200, height 100, left padding 0
        // and PADDING 16 give a side of 100, x 50, y 0, and a rect from (66,16) to (134,84).
        int chartWidth = Math.min(width, height) - getPaddingLeft();
        int y = (height / 2) - (chartWidth / 2);
        int x = (width / 2) - (chartWidth / 2);
        mArcRect.set(x + PADDING, y + PADDING, x + chartWidth - PADDING, y + chartWidth - PADDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(mArcRect, START_ANGLE, mProgress, false, mCirclePaint);
    }

    public void startAnimation() {
        // Each call replaces the update listener on the same animator, so only one stays
        // attached.
        mProgressAnimator.removeAllUpdateListeners();
        mProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator updatedAnimation) {
                mProgress = (int)updatedAnimation.getAnimatedValue();
                // The end callback fires on the update where the value equals 360, the animator's
                // final value.
                if (mOnAnimationEndListener != null && mProgress == END_VALUE) {
                    mOnAnimationEndListener.onProgressAnimationEnd();
                }
                invalidate();
            }
        });
        mProgressAnimator.start();
    }

    public void stopAnimation(){
        // cancel does not move the animator to its end value, so no end callback follows, and the
        // reset sweep makes the next draw show no arc.
        mProgress = 0;
        invalidate();
        if (mProgressAnimator != null) {
            mProgressAnimator.cancel();
        }
    }

    public void setOnAnimationEndListener(OnAnimationEndListener onAnimationEndListener) {
        mOnAnimationEndListener = onAnimationEndListener;
    }

    public interface OnAnimationEndListener {
        void onProgressAnimationEnd();
    }
}
