// Stand-in for the PatternLockView library (see README), written from its callers: a finger drawn
// over a 3x3 grid of dots makes a pattern, which is reported to the listeners.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {
    private static final Dot[] DOTS = new Dot[9];
    private final List<Dot> pattern = new ArrayList<>();
    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        for (int id = 0; id < 9; id++) DOTS[id] = new Dot(id);
    }

    public static class Dot {
        public final int id;

        Dot(int id) {
            this.id = id;
        }
    }

    /**
     * In this stub, layout attributes such as dot count and state colours reach View but are
     * otherwise ignored, unlike the library, which reads them. The grid here is always 3x3 and the
     * colours are fixed.
     */
    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(8);
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!pattern.isEmpty()) {
                    pattern.clear();
                    for (PatternLockViewListener listener : listeners) listener.onCleared();
                }
                for (PatternLockViewListener listener : listeners) listener.onStarted();
                // fall through: the touched dot starts the pattern
            case MotionEvent.ACTION_MOVE:
                Dot dot = dotAt(event.getX(), event.getY());
                if (dot != null && !pattern.contains(dot)) {
                    pattern.add(dot);
                    for (PatternLockViewListener listener : listeners) listener.onProgress(pattern);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!pattern.isEmpty())
                    for (PatternLockViewListener listener : listeners) listener.onComplete(pattern);
        }
        invalidate();
        return true;
    }

    /** The dot of the grid cell under (x, y), or null outside the grid. */
    private Dot dotAt(float x, float y) {
        int column = (int) (x * 3 / getWidth()), row = (int) (y * 3 / getHeight());
        return x < 0 || y < 0 || column > 2 || row > 2 ? null : DOTS[row * 3 + column];
    }

    private float centreX(int column) {
        return (column + .5f) * getWidth() / 3;
    }

    private float centreY(int row) {
        return (row + .5f) * getHeight() / 3;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.GREEN);
        for (int i = 1; i < pattern.size(); i++) {
            Dot from = pattern.get(i - 1), to = pattern.get(i);
            canvas.drawLine(centreX(from.id % 3), centreY(from.id / 3), centreX(to.id % 3), centreY(to.id / 3), paint);
        }
        for (Dot dot : DOTS) {
            paint.setColor(pattern.contains(dot) ? Color.GREEN : Color.LTGRAY);
            canvas.drawCircle(centreX(dot.id % 3), centreY(dot.id / 3), Math.min(getWidth(), getHeight()) / 12f, paint);
        }
    }
}
