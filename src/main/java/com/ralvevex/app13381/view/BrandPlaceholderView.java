/*
 * Scrolling view that swaps a progress indicator for brand content: a logo, a text label and a
 * placeholder image. Each constructor inflates the same layout into the view and caches its
 * children, so every setter works right after construction. Callers set the progress colour, logo
 * and text, then call showBrand to hide the progress indicator and show the brand content.
 */
package com.ralvevex.app13381.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.ralvevex.app13381.R;
import com.ralvevex.app13381.component.network.ImageDownloader;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.io.File;

import timber.log.Timber;

public class BrandPlaceholderView extends ScrollView {

    private LinearLayout mBrandInfo;
    private ImageView mBrandPlaceholder;
    private CircularProgressView mProgressBar;
    private TextView mBrandHolderText;
    private ImageView mBrandLogo;

    public BrandPlaceholderView(Context context) {
        super(context);
        init();
    }

    public BrandPlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandPlaceholderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Timber.d("init");
        // Fill-viewport stretches the inflated content to the ScrollView's height when the content
        // is shorter than the view.
        setFillViewport(true);
        View view = inflate(getContext(), R.layout.brand_placeholder_layout, this);
        mProgressBar = view.findViewById(R.id.progress_bar);
        mBrandInfo = view.findViewById(R.id.brand_info);
        mBrandPlaceholder = view.findViewById(R.id.brand_placeholder);
        mBrandHolderText = view.findViewById(R.id.brand_holder_text);
        mBrandLogo = view.findViewById(R.id.drawer_brand_logo);
    }

    public void setColor(@ColorInt int color) {
        mProgressBar.setColor(color);
    }

    public void setLogoFile(File logoFile, ImageDownloader imageDownloader) {
        // Loading is handed to the caller's downloader, which is also given a white placeholder
        // drawable for the logo view.
        imageDownloader.downloadArtyGeekImage(logoFile, R.drawable.image_placeholder_white, mBrandLogo);
    }

    public void setLogoDrawable(@DrawableRes int logoResId) {
        mBrandLogo.setImageResource(logoResId);
    }

    public void setText(@StringRes int stringResId) {
        mBrandHolderText.setText(stringResId);
    }

    public void showBrand() {
        // The change only goes one way: nothing in this class hides the brand content again or
        // brings back the progress indicator.
        mProgressBar.setVisibility(GONE);
        mBrandInfo.setVisibility(VISIBLE);
        mBrandPlaceholder.setVisibility(VISIBLE);
    }
}
