/*
 * Frame layout that sizes itself to a width-to-height ratio, as large as fits in the offered
 * space, and measures its children at exactly that size. The ratio comes from styled attributes,
 * read in the two- and three-argument constructors, or from setAspectRatio.
 */
package com.ralvevex.app13381.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ralvevex.app13381.R;

public class FixedAspectRatioFrameLayout extends FrameLayout {

    private int mAspectRatioWidth;
    private int mAspectRatioHeight;

    public FixedAspectRatioFrameLayout(Context context) {
        super(context);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FixedAspectRatioFrameLayout);
        // Attribute index 1 gives the width part and index 0 the height part; unset values fall
        // back to 4 and 3.
        mAspectRatioWidth = typedArray.getInt(1, 4);
        mAspectRatioHeight = typedArray.getInt(0, 3);
        typedArray.recycle();
    }

    public void setAspectRatio(int width, int height) {
        mAspectRatioWidth = width;
        mAspectRatioHeight = height;
        // requestLayout is needed because the ratio changes the measured size, not just the
        // drawing.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int originalWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int originalHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        // Full width is tried first. If the height that gives is more than offered, the height is
        // fixed and the width derived instead. Example at 4:3: an offer of 400x600 gives height
        // 300 and is kept at 400x300. An offer of 400x200 gives 533, which is too tall, so integer
        // division yields 266x200.
        int calculatedHeight = originalWidth * mAspectRatioHeight / mAspectRatioWidth;
        int finalWidth, finalHeight;
        if (calculatedHeight > originalHeight) {
            finalWidth = originalHeight * mAspectRatioWidth / mAspectRatioHeight;
            finalHeight = originalHeight;
        } else {
            finalWidth = originalWidth;
            finalHeight = calculatedHeight;
        }
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(finalWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(finalHeight, View.MeasureSpec.EXACTLY));
    }
}
