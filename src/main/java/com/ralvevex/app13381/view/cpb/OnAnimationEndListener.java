/*
 * Callback with a single method, run when an animation has finished.
 */
package com.ralvevex.app13381.view.cpb;

interface OnAnimationEndListener {
    void onAnimationEnd();
}
