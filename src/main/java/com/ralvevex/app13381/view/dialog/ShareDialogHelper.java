/*
 * Share prompt built on the marketing dialog, holding the URL to share. Accepting marks the config
 * as shared and starts a text share intent with that URL; declining or cancelling doubles the
 * share time threshold in the config instead.
 */
package com.ralvevex.app13381.view.dialog;

import android.content.Context;

import com.ralvevex.app13381.R;
import com.ralvevex.app13381.component.stat.MarketingPopupConfig;
import com.ralvevex.app13381.util.IntentUtilsKt;

public class ShareDialogHelper extends BaseMarketingDialog {

    private static final String TAG = ShareDialogHelper.class.getSimpleName();

    /**
     * Sent as the text of the share intent when the positive button is tapped.
     */
    private final String mShareUrl;

    public ShareDialogHelper(Context context, MarketingPopupConfig config, int brandColor,
                             String shareUrl) {
        super(context, config, brandColor, TAG, R.string.SHARE_DIALOG_MESSAGE,
                R.string.SHARE_DIALOG_OK, R.string.SHARE_DIALOG_CANCEL);
        mShareUrl = shareUrl;
    }

    @Override
    protected void onPositiveButtonClicked(Context context, MarketingPopupConfig config) {
        config.setIsSharedTrue();
        IntentUtilsKt.startShareTextIntent(context, mShareUrl);
    }

    @Override
    protected void onNegativeButtonClicked(Context context, MarketingPopupConfig config) {
        config.doubleShareTimeThreshold();
    }
}
