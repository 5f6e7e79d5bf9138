/*
 * Single-method callback that receives one Uri through onUriReceived and returns nothing.
 */
package com.ralvevex.app13381.util.picker;

import android.net.Uri;

public interface ResourceUriListener {
    void onUriReceived(Uri resourceUri);
}
