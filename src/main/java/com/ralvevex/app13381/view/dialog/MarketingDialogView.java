/*
 * Builds the content view of the marketing dialog: a padded vertical LinearLayout with an inflated
 * message area, then a positive button tinted with the brand color and a negative button with a
 * fixed color. Text and click listeners are filled in later through the setters, which rely on
 * init having run, as the constructor does.
 */
package com.ralvevex.app13381.view.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.app13381.R;

import timber.log.Timber;

public class MarketingDialogView extends LinearLayout {

    private static final int SIDE_PADDING_DP = 15;

    private TextView mMessageView;
    private TextView mPositiveButton;
    private TextView mNegativeButton;
    /**
     * Read by init, so it is assigned before init is called.
     */
    private final int mBrandColor;

    public MarketingDialogView(Context context, int brandColor) {
        super(context);
        mBrandColor = brandColor;
        init();
    }

    private void init() {
        Timber.d("init");
        setOrientation(LinearLayout.VERTICAL);

        int padding = dp2px(SIDE_PADDING_DP);
        setPadding(padding, padding, padding, padding);

        // The layout is attached to this view and the message is looked up inside it; the buttons
        // are added afterwards, so they sit below the inflated content.
        View view = inflate(getContext(), R.layout.marketing_dialog_layout, this);

        mMessageView = (TextView) view.findViewById(R.id.message);

        mPositiveButton = createMarketingDialogPositiveButton(getContext(), this, mBrandColor);
        addView(mPositiveButton);

        mNegativeButton = createMarketingDialogNegativeButton(getContext(), this);
        addView(mNegativeButton);
    }

    private TextView createMarketingDialogPositiveButton(Context context, ViewGroup container, int brandColor) {
        return createMarketingDialogButton(
                context,
                container,
                brandColor,
                R.layout.content_marketing_dialog_positive_button);
    }

    private TextView createMarketingDialogNegativeButton(Context context, ViewGroup container) {
        return createMarketingDialogButton(
                context,
                container,
                Color.parseColor("#f6f6f6"),
                R.layout.content_marketing_dialog_negative_button);
    }

    /**
     * The layout's root must be a TextView with a GradientDrawable background, or the casts throw;
     * inflating with attachToRoot false gives parent-based params without adding the view, which
     * the caller does.
     */
    private TextView createMarketingDialogButton(Context context, ViewGroup container, 
                                                 int colorInt, int styleResId) {
        TextView dialogButton = (TextView) LayoutInflater.from(context)
                .inflate(styleResId, container, false);
        GradientDrawable gradient = (GradientDrawable) dialogButton.getBackground();
        gradient.setColor(colorInt);
        // A zero-width stroke removes any border the drawable defined.
        gradient.setStroke(0, 0);
        return dialogButton;
    }

    public void setMessage(int resId) {
        mMessageView.setText(resId);
    }

    public void setPositiveButton(int resId, OnClickListener clickListener) {
        mPositiveButton.setText(resId);
        mPositiveButton.setOnClickListener(clickListener);
    }

    public void setNegativeButton(int resId, OnClickListener clickListener) {
        mNegativeButton.setText(resId);
        mNegativeButton.setOnClickListener(clickListener);
    }

    private int dp2px(int sizeDp) {
        Resources resources = getResources();
        float density = resources.getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 15 dp at density 1.5 gives
        // 22.5 + 0.5 = 23.
        return (int) (sizeDp * density + 0.5f);
    }
}
