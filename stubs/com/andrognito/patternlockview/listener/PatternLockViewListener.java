// Stand-in for the PatternLockView library (see README), written from its callers.
package com.andrognito.patternlockview.listener;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public interface PatternLockViewListener {
    /** A finger went down: drawing started. */
    void c();

    /** A dot was added to the pattern. */
    void b(List<PatternLockView.Dot> progressPattern);

    /** The finger lifted: the pattern is complete. Clearing the list clears the drawing. */
    void a(List<PatternLockView.Dot> pattern);

    /** The previous pattern was cleared. */
    void d();
}
