/*
 * Holds a snapshot of a CircularProgressButton's progress and enabled flag; enabled is read only
 * in the constructor, while saveProgress refreshes progress.
 */
package com.ralvevex.app13381.view.cpb;

class StateManager {

    private int mProgress;
    private boolean mIsEnabled;

    public StateManager(CircularProgressButton button) {
        this.mIsEnabled = button.isEnabled();
        this.mProgress = button.getProgress();
    }

    public void saveProgress(CircularProgressButton button) {
        mProgress = button.getProgress();
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Progress takes precedence: when it differs from the snapshot, only setProgress is reapplied
     * and the enabled comparison is skipped.
     */
    public void checkState(CircularProgressButton button) {
        if(button.getProgress() != getProgress()) {
            button.setProgress(button.getProgress());
        } else if(button.isEnabled() != isEnabled()) {
            button.setEnabled(button.isEnabled());
        }
    }
}
