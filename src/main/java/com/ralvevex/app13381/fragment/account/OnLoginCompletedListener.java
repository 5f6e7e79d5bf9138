/*
 * Single callback a login step uses to report that login finished.
 */
package com.ralvevex.app13381.fragment.account;

public interface OnLoginCompletedListener {
    void onLoginCompleted();
}
