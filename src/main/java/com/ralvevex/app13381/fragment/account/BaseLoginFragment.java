/*
 * Shared base for login fragments that use no presenter, holding suffix paint flag and colours
 * that subclasses set; suffix colour defaults to white.
 */
package com.ralvevex.app13381.fragment.account;

import android.graphics.Color;

import com.ralvevex.app13381.base.fragment.BaseFragment;
import com.ralvevex.app13381.base.fragment.BasePresenter;

public abstract class BaseLoginFragment extends BaseFragment {

    protected int suffixPaintFlag;
    protected int suffixColor = Color.WHITE;
    protected int brandColor;

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }
}
