/*
 * Rate-the-app prompt built on the marketing dialog: accepting records in the config that the user
 * rated and opens the rating screen, while declining or cancelling clears the till-rate counter in
 * the config.
 */
package com.ralvevex.app13381.view.dialog;

import android.content.Context;

import com.ralvevex.app13381.R;
import com.ralvevex.app13381.component.stat.MarketingPopupConfig;
import com.ralvevex.app13381.util.IntentUtilsKt;

public class RateDialogHelper  extends BaseMarketingDialog {

    private static final String TAG = RateDialogHelper.class.getSimpleName();

    public RateDialogHelper(Context context, MarketingPopupConfig config, int brandColor) {
        super(context, config, brandColor, TAG, R.string.RATE_DIALOG_MESSAGE,
                R.string.RATE_DIALOG_OK, R.string.RATE_DIALOG_CANCEL);
    }

    @Override
    protected void onPositiveButtonClicked(Context context, MarketingPopupConfig config) {
        // Marks the config as rated before launching the rating screen.
        config.setIsRatedTrue();
        IntentUtilsKt.openRateApp(context);
    }

    @Override
    protected void onNegativeButtonClicked(Context context, MarketingPopupConfig config) {
        config.clearTillRateCounter();
    }
}
