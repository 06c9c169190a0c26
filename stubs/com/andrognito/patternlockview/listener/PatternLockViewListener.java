// Stand-in for the PatternLockView library (see README), written from its callers.
package com.andrognito.patternlockview.listener;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public interface PatternLockViewListener {
    void onStarted();

    void onProgress(List<PatternLockView.Dot> progressPattern);

    /** Clearing the list clears the drawing. */
    void onComplete(List<PatternLockView.Dot> pattern);

    void onCleared();
}
