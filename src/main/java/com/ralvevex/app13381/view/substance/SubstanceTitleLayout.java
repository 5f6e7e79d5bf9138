/*
 * Inflates the title block and lets a vertical drag toggle its image. The hosting toolbar layout
 * must call setActionDownY on each touch down and setToolbarExpanded as the toolbar moves.
 * dispatchTouchEvent then compares every move with that stored y and flips the image once the drag
 * passes the touch slop. setCollapsible(false) stops the gesture and brings the image back.
 */
package com.ralvevex.app13381.view.substance;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.app13381.R;

/**
 * Title block of a substance collapsing toolbar: image, title and location (hidden when empty).
 * When collapsible and the toolbar is expanded, an upward drag (measured from the down position
 * the toolbar layout passes in) hides the image and a downward drag shows it again.
 */
public class SubstanceTitleLayout extends LinearLayout {

    private final ImageView mImageView;
    private final TextView mTitleView;
    private final TextView mLocationView;
    /**
     * The distance in pixels a finger may move before the drag counts, scaled for the device.
     */
    private final int mTouchSlop;
    private boolean mCollapsible;
    /**
     * Starts true, so a collapsible layout reacts to drags before its host first reports the
     * toolbar state.
     */
    private boolean mToolbarExpanded = true;
    private boolean mImageCollapsed;
    private float mActionDownY;

    public SubstanceTitleLayout(Context context) {
        this(context, null);
    }

    public SubstanceTitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubstanceTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_substance_title, this);
        mImageView = findViewById(R.id.title_image);
        mTitleView = findViewById(R.id.title_text);
        mLocationView = findViewById(R.id.location_text);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Hides the empty location row until a location is set.
        setLocation(null);
    }

    public String getTitle() {
        return mTitleView.getText().toString();
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public String getLocation() {
        return mLocationView.getText().toString();
    }

    public void setLocation(String location) {
        mLocationView.setText(location);
        mLocationView.setVisibility(TextUtils.isEmpty(location) ? GONE : VISIBLE);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public boolean isCollapsible() {
        return mCollapsible;
    }

    public void setCollapsible(boolean collapsible) {
        mCollapsible = collapsible;
        // Without this, the image could stay hidden with no gesture left to show it.
        if (!collapsible) setImageCollapsed(false);
    }

    public void setActionDownY(float actionDownY) {
        mActionDownY = actionDownY;
    }

    public void setToolbarExpanded(boolean toolbarExpanded) {
        mToolbarExpanded = toolbarExpanded;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mCollapsible && mToolbarExpanded) {
            // Example with a slop of 16 px: a down at 300 and a move to 280 give dy -20, which
            // collapses the image. Moving back to 320 gives dy 20 and shows it again.
            float dy = ev.getY() - mActionDownY;
            if (dy < -mTouchSlop && !mImageCollapsed) {
                setImageCollapsed(true);
                // The move is consumed, so children do not see the event that toggled the image.
                // Later moves in the same direction fall through, because the flag already
                // matches.
                return true;
            }
            if (dy > mTouchSlop && mImageCollapsed) {
                setImageCollapsed(false);
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void setImageCollapsed(boolean collapsed) {
        mImageCollapsed = collapsed;
        mImageView.setVisibility(collapsed ? View.GONE : View.VISIBLE);
    }
}
