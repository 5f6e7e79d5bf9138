package com.ralvevex.app13381.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * A track split into one segment per page, with the thumb drawable filling the current page's
 * segment; the thumb follows the pager's scroll. syncUi places it once the view has been measured.
 */
public class DrawablePagerNavigator extends View implements IPagerNavigator {

    private final Drawable mThumb;
    private int mItemsCount;
    private int mPosition;
    private float mPositionOffset;

    public DrawablePagerNavigator(Context context, Drawable thumb) {
        super(context);
        mThumb = thumb;
    }

    public int getItemsCount() {
        return mItemsCount;
    }

    public void setItemsCount(int itemsCount) {
        mItemsCount = itemsCount;
        syncUi();
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
        mPositionOffset = 0;
        syncUi();
    }

    /**
     * Moves the thumb to the current position; a position past the last page shows the last one.
     */
    public void syncUi() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (mItemsCount <= 0 || width <= 0) {
            mThumb.setBounds(0, 0, 0, 0);
        } else {
            float segment = (float) width / mItemsCount;
            float start = Math.min(mPosition + mPositionOffset, mItemsCount - 1) * segment;
            int left = getPaddingLeft() + Math.round(start);
            mThumb.setBounds(left, getPaddingTop(), left + Math.round(segment), getHeight() - getPaddingBottom());
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        syncUi();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mThumb.draw(canvas);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        syncUi();
    }

    @Override
    public void onPageSelected(int position) {
        setPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
        syncUi();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }
}
