/*
 * Draws its own background: a GradientDrawable whose width and corner radius follow
 * mMorphFraction, shrinking from the button's rectangle into a circle as wide as the height and
 * back. setProgress maps a progress value to one of four states; entering or leaving the progress
 * state runs morphTo, and in that state onDraw draws an arc instead of the text, filled to the
 * progress or spinning in indeterminate mode. While a morph runs setProgress only stores the
 * value, and the morph's end calls mStateManager.checkState.
 */
package com.ralvevex.app13381.view.cpb;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatButton;

import com.ralvevex.app13381.R;

/**
 * A button that turns into a spinning circle while its action runs, then back into a button showing
 * the outcome. Progress 0 is idle (the original text), 1..99 in progress, 100 complete and -1 error
 * (the cpb_textComplete / cpb_textError attributes, or the original text). A progress set while
 * the button is morphing is applied when the morph ends.
 */
public class CircularProgressButton extends AppCompatButton {

    public static final int IDLE_STATE_PROGRESS = 0;
    public static final int ERROR_STATE_PROGRESS = -1;
    public static final int SUCCESS_STATE_PROGRESS = 100;
    /**
     * 50 lies inside 1..99, so setProgressStart always lands in the progress state.
     */
    private static final int START_PROGRESS = 50;
    private static final int MORPH_DURATION = 300;
    private static final int SPIN_DURATION = 1000;
    private static final int SPIN_SWEEP_ANGLE = 270;

    private enum State { IDLE, PROGRESS, COMPLETE, ERROR }

    private final GradientDrawable mBackground = new GradientDrawable();
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    /**
     * 4 dp in pixels; the rectangle's corner radius at fraction 1.
     */
    private final float mCornerRadius;
    /**
     * Not final: setIdleText replaces it, and it is the fallback text for the complete and error
     * states when their attributes are absent.
     */
    private CharSequence mIdleText;
    private final CharSequence mCompleteText;
    private final CharSequence mErrorText;
    private final StateManager mStateManager;

    private State mState = State.IDLE;
    private int mProgress = IDLE_STATE_PROGRESS;
    private boolean mIndeterminateProgressMode;
    /**
     * While true, setProgress stores the value only and onDraw shows the shape without text or
     * arc.
     */
    private boolean mMorphingInProgress;
    /** 1 while shaped as a button, 0 while shaped as a circle. */
    private float mMorphFraction = 1f;
    private float mSpinAngle;
    private ValueAnimator mMorphAnimator;
    private ValueAnimator mSpinAnimator;

    public CircularProgressButton(Context context) {
        this(context, null);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.buttonStyle);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressButton, defStyleAttr, 0);
        mCompleteText = attributes.getText(R.styleable.CircularProgressButton_cpb_textComplete);
        mErrorText = attributes.getText(R.styleable.CircularProgressButton_cpb_textError);
        attributes.recycle();
        // Captures the text set from the layout at this point as the idle text.
        mIdleText = getText();
        mCornerRadius = 4 * getResources().getDisplayMetrics().density;
        // The button draws its own shape so it can shrink it into a circle; a plain colour background
        // from the layout becomes its fill.
        Drawable background = getBackground();
        mBackground.setColor(background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : Color.TRANSPARENT);
        // With the view background cleared, only mBackground is drawn behind the content, in
        // onDraw.
        setBackground(null);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mStateManager = new StateManager(this);
    }

    public int getProgress() {
        return mProgress;
    }

    public void setIndeterminateProgressMode(boolean indeterminateProgressMode) {
        mIndeterminateProgressMode = indeterminateProgressMode;
    }

    /**
     * Fills the button (and the progress circle) with the given colour.
     */
    public void setFilledStyle(@ColorInt int color) {
        mBackground.setColor(color);
        invalidate();
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // Runs from the superclass constructor too, before the fields exist.
        if (mBackground == null) {
            super.setBackgroundColor(color);
            return;
        }
        setFilledStyle(color);
    }

    public void setIdleText(CharSequence idleText) {
        mIdleText = idleText;
        if (mState == State.IDLE) setText(idleText);
    }

    public void setProgressStart() {
        setProgress(START_PROGRESS);
    }

    public void setProgressSuccess() {
        setProgress(SUCCESS_STATE_PROGRESS);
    }

    public void setProgressError() {
        setProgress(ERROR_STATE_PROGRESS);
    }

    /**
     * A change within one state only redraws, e.g. 25 then 75 stays in progress and just grows the
     * arc from a quarter to three quarters.
     */
    public void setProgress(int progress) {
        mProgress = progress;
        if (mMorphingInProgress) {
            return;
        }
        State newState = stateOf(progress);
        if (newState == mState) {
            invalidate();
            return;
        }
        State oldState = mState;
        mState = newState;
        if (newState == State.PROGRESS) {
            // morphTo(0f) shrinks to the circle; spinning starts only once the circle is reached,
            // and only if indeterminate mode is on by then.
            morphTo(0f, new OnAnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    if (mIndeterminateProgressMode) startSpinning();
                }
            });
            return;
        }
        // Leaving progress stops the spinner, sets the new state's text (shown only when the morph
        // back ends) and grows the shape back; between idle, complete and error there is no morph,
        // only the new text.
        stopSpinning();
        setText(textOf(newState));
        if (oldState == State.PROGRESS) {
            morphTo(1f, null);
        } else {
            invalidate();
        }
    }

    private static State stateOf(int progress) {
        // Order matters: -1 is tested first, so -1 gives ERROR, 100 or 150 COMPLETE, 50 PROGRESS,
        // while 0 and other negatives such as -5 give IDLE.
        if (progress == ERROR_STATE_PROGRESS) return State.ERROR;
        if (progress >= SUCCESS_STATE_PROGRESS) return State.COMPLETE;
        if (progress > IDLE_STATE_PROGRESS) return State.PROGRESS;
        return State.IDLE;
    }

    private CharSequence textOf(State state) {
        if (state == State.COMPLETE && mCompleteText != null) return mCompleteText;
        if (state == State.ERROR && mErrorText != null) return mErrorText;
        return mIdleText;
    }

    private void morphTo(float target, final OnAnimationEndListener onEnd) {
        mStateManager.saveProgress(this);
        mMorphingInProgress = true;
        // Starts from the current fraction, so a morph begun midway continues from the shape on
        // screen.
        mMorphAnimator = ValueAnimator.ofFloat(mMorphFraction, target);
        mMorphAnimator.setDuration(MORPH_DURATION);
        mMorphAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMorphFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mMorphAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mMorphingInProgress = false;
                if (onEnd != null) onEnd.onAnimationEnd();
                // Applies a progress that was set while the morph ran.
                mStateManager.checkState(CircularProgressButton.this);
            }
        });
        mMorphAnimator.start();
    }

    private void startSpinning() {
        // Cancels any running spinner first, so at most one spin animator updates mSpinAngle.
        stopSpinning();
        mSpinAnimator = ValueAnimator.ofFloat(0f, 360f);
        mSpinAnimator.setDuration(SPIN_DURATION);
        mSpinAnimator.setInterpolator(new LinearInterpolator());
        // Linear and repeating, one full turn per second, until stopSpinning cancels it.
        mSpinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mSpinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSpinAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mSpinAnimator.start();
    }

    private void stopSpinning() {
        if (mSpinAnimator != null) {
            mSpinAnimator.cancel();
            mSpinAnimator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cancels the spinner, so reattaching while still in progress restarts it;
        // during a morph into the circle the morph's end starts it instead.
        if (mState == State.PROGRESS && mIndeterminateProgressMode && !mMorphingInProgress) startSpinning();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopSpinning();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Width runs from the full view width at fraction 1 to the height at 0, e.g. width 300,
        // height 60 and fraction 0.5 give 60 + 240 × 0.5 = 180 px, centred from x = 60.
        int shapeWidth = Math.round(height + (width - height) * mMorphFraction);
        int left = (width - shapeWidth) / 2;
        mBackground.setBounds(left, 0, left + shapeWidth, height);
        // The radius moves from mCornerRadius to half the height, so at fraction 0 the shape is a
        // circle of the view's height.
        mBackground.setCornerRadius(mCornerRadius + (height / 2f - mCornerRadius) * (1f - mMorphFraction));
        mBackground.draw(canvas);
        if (mState == State.PROGRESS && !mMorphingInProgress) {
            drawProgress(canvas, width, height);
        } else if (!mMorphingInProgress) {
            // The button text is drawn by the superclass only when not morphing and not in
            // progress.
            super.onDraw(canvas);
        }
    }

    private void drawProgress(Canvas canvas, int width, int height) {
        float stroke = height * 0.08f;
        // E.g. height 60 gives a 4.8 px stroke and a radius of 30 − 9.6 = 20.4 px, keeping the arc
        // inside the circle.
        float radius = height / 2f - 2 * stroke;
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setColor(getCurrentTextColor());
        mArcRect.set(width / 2f - radius, height / 2f - radius, width / 2f + radius, height / 2f + radius);
        if (mIndeterminateProgressMode) {
            // Indeterminate: a 270° arc whose start turns with mSpinAngle, offset by −90 so angle
            // 0 begins at the top.
            canvas.drawArc(mArcRect, mSpinAngle - 90, SPIN_SWEEP_ANGLE, false, mProgressPaint);
        } else {
            // Determinate: sweeps clockwise from the top in proportion to progress, e.g. 25 gives
            // 90°.
            canvas.drawArc(mArcRect, -90, 360f * mProgress / SUCCESS_STATE_PROGRESS, false, mProgressPaint);
        }
    }
}
