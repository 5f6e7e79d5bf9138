/*
 * Callback with no arguments or result, run through its single update method.
 */
package com.ralvevex.app13381.recycler;

public interface OnUpdateListener {
    void update();
}
