/*
 * Icon tile with a Lottie overlay that loops part of its animation while a download runs, then
 * plays to the end and hides. startDownloading plays the animation. While the downloading flag is
 * set, any frame at or past 0.82 jumps back to 0.18. completeDownloading clears the flag, so the
 * next pass runs on to 1.0. There the overlay is hidden and the stored callback runs.
 * cancelDownloading resets state and progress; setIsDownloaded sets state and overlay visibility
 * directly.
 */
package com.ralvevex.app13381.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvevex.app13381.R;

public class DownloadableIconView extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {

    private static final float DOWNLOADING_END_VALUE = 0.82f;
    private static final float DOWNLOADING_START_VALUE = 0.18f;

    private ImageView mIconView;
    private LottieAnimationView mAnimationView;

    private boolean mIsDownloading = false;
    private boolean mIsDownloaded = false;

    private Runnable mOnAnimationEnd = null;

    public DownloadableIconView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DownloadableIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DownloadableIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(@NonNull Context context) {
        inflate(context, R.layout.content_downloadable_icon_view, this);
        setBackgroundResource(R.drawable.background_store_icon);
        mIconView = findViewById(R.id.icon);
        mAnimationView = findViewById(R.id.animation_view);
        mAnimationView.addAnimatorUpdateListener(this);
    }

    public void setAnimationProgress(float progress) {
        mAnimationView.setProgress(progress);
    }

    public void startDownloading() {
        // Calls are ignored while a download runs or once it has finished, so repeated calls do
        // not restart the animation.
        if (mIsDownloading || mIsDownloaded)
            return;

        mIsDownloading = true;
        mAnimationView.playAnimation();
    }

    public void completeDownloading(Runnable onAnimationEnd) {
        mIsDownloading = false;
        mIsDownloaded = true;
        // The callback is only stored here. It runs from onAnimationUpdate once the animation
        // reaches 1.0.
        mOnAnimationEnd = onAnimationEnd;
    }

    public void cancelDownloading() {
        mIsDownloading = mIsDownloaded = false;
        mAnimationView.cancelAnimation();
        mAnimationView.setProgress(0);
    }

    public void setIsDownloaded(boolean isDownloaded) {
        mIsDownloaded = isDownloaded;
        // The overlay is hidden when true and shown when false.
        mAnimationView.setVisibility(mIsDownloaded ? GONE : VISIBLE);
    }

    public boolean isDownloaded() {
        return mIsDownloaded;
    }

    public ImageView iconView() {
        return mIconView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float animationValue = (float)animation.getAnimatedValue();
        // Example: progress reaches 0.83 while downloading, so it is set back to 0.18 and the loop
        // continues.
        if (mIsDownloading && animationValue >= DOWNLOADING_END_VALUE) {
            mAnimationView.setProgress(DOWNLOADING_START_VALUE);
        }

        if (animationValue >= 1.0f) {
            mAnimationView.setVisibility(GONE);
            if (mOnAnimationEnd != null) {
                mOnAnimationEnd.run();
            }
        }
    }
}
