/*
 * Base for a two-button promotional dialog whose text, brand color and log tag come from the
 * subclass constructor. show builds an AlertDialog around a MarketingDialogView and routes each
 * outcome to one of the two abstract hooks with the stored context and popup config. Cancelling
 * the dialog counts as a refusal and calls the negative hook, as the negative button does.
 */
package com.ralvevex.app13381.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ralvevex.app13381.R;
import com.ralvevex.app13381.component.stat.MarketingPopupConfig;

import timber.log.Timber;

public abstract class BaseMarketingDialog {

    private final Context mContext;
    private final MarketingPopupConfig mMarketingPopupConfig;
    private final int mBrandColor;
    private final String mLogTag;
    private final int mDialogMessageId;
    private final int mPositiveButtonTextId;
    private final int mNegativeButtonTextId;

    public BaseMarketingDialog(Context context, MarketingPopupConfig config, int brandColor,
                               String logTag, int dialogMessageId, int positiveBtnTextId,
                               int negativeBtnTextId) {
        mContext = context;
        mMarketingPopupConfig = config;
        mBrandColor = brandColor;
        mLogTag = logTag;
        mDialogMessageId = dialogMessageId;
        mPositiveButtonTextId = positiveBtnTextId;
        mNegativeButtonTextId = negativeBtnTextId;
    }

    /**
     * Subclasses act on the user's choice here; this class handles the logging and the dismissal.
     */
    protected abstract void onPositiveButtonClicked(Context context, MarketingPopupConfig config);
    protected abstract void onNegativeButtonClicked(Context context, MarketingPopupConfig config);

    public void show() {
        final Context context = mContext;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        final MarketingDialogView view = new MarketingDialogView(context, mBrandColor);
        view.setMessage(mDialogMessageId);

        builder.setView(view);

        // Back press or touch outside cancels; dismiss() from the button handlers does not fire
        // this listener, so each button press calls its hook once.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Timber.tag(mLogTag).d("onCancel");
                onNegativeButtonClicked(mContext, mMarketingPopupConfig);
            }
        });

        final AlertDialog dialog = builder.create();
        // The animation style is set on the window attributes before show so the opening
        // transition uses it.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        dialog.show();

        // Button listeners capture the created dialog so they can dismiss it after the hook runs.
        view.setPositiveButton(mPositiveButtonTextId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.tag(mLogTag).d("onClick, positive");
                onPositiveButtonClicked(mContext, mMarketingPopupConfig);
                dialog.dismiss();
            }
        });

        view.setNegativeButton(mNegativeButtonTextId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.tag(mLogTag).d("onClick, negative");
                onNegativeButtonClicked(mContext, mMarketingPopupConfig);
                dialog.dismiss();
            }
        });
    }
}
