/*
 * The view's touches and keys are queued under this object's lock, so touch state changes only
 * when touchLoop runs. touchLoop first ages last frame's flags, held for down and none for up,
 * then applies the queued events in order. A down and an up queued in one frame therefore leave
 * the pointer at 1. Positions are multiplied by scaleX and scaleY as they arrive.
 */
package ralvira.framework.impl;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import lib.eltemex.CPoint;
import ralvira.framework.Input;

/**
 * The UI thread queues the view's touches and keys; the game thread takes them once a frame in
 * touchLoop and getKeyEvents, so a pointer reads 0 for the frame it went down and 1 for the frame
 * it was released.
 */
public class AndroidInput implements Input, View.OnTouchListener, View.OnKeyListener {
    private static final int MAX_TOUCHPOINTS = 10;

    private final float scaleX;
    private final float scaleY;
    private final float[] touchX = new float[MAX_TOUCHPOINTS];
    private final float[] touchY = new float[MAX_TOUCHPOINTS];
    private final int[] touchFlg = new int[MAX_TOUCHPOINTS];
    /** Queued touches, four numbers each: pointer id, flag (0 down, 2 move, 1 up), x, y. */
    private final List<float[]> touchBuffer = new ArrayList<float[]>();
    private final List<KeyEvent> keyBuffer = new ArrayList<KeyEvent>();
    private final List<KeyEvent> keyEvents = new ArrayList<KeyEvent>();

    public AndroidInput(Context context, View view, float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        for (int i = 0; i < MAX_TOUCHPOINTS; i++) {
            // Every pointer starts released, so getTouchCount reads 0 before any touch.
            touchFlg[i] = -1;
        }
        view.setOnTouchListener(this);
        view.setOnKeyListener(this);
        // Focus lets the view receive the keys that onKey queues.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        synchronized (this) {
            for (int i = 0; i < event.getPointerCount(); i++) {
                // Pointers other than the one the action names are queued as moves (flag 2), which
                // only update the position.
                int flg = 2;
                if (i == event.getActionIndex()) {
                    if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
                        flg = 0;
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP
                            || action == MotionEvent.ACTION_CANCEL) {
                        flg = 1;
                    }
                }
                int id = event.getPointerId(i);
                // Ids of ten or more are dropped: the arrays have ten slots, and touchLoop indexes
                // them by id without a check.
                if (id < MAX_TOUCHPOINTS) {
                    touchBuffer.add(new float[] { id, flg, event.getX(i) * scaleX, event.getY(i) * scaleY });
                }
            }
        }
        return true;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        synchronized (this) {
            keyBuffer.add(event);
        }
        // Not consumed, so the activity still gets the back key.
        return false;
    }

    @Override
    public synchronized List<KeyEvent> getKeyEvents() {
        // The same list is refilled on each call, so its contents last only until the next call.
        keyEvents.clear();
        keyEvents.addAll(keyBuffer);
        keyBuffer.clear();
        return keyEvents;
    }

    @Override
    public synchronized void touchLoop() {
        for (int i = 0; i < MAX_TOUCHPOINTS; i++) {
            if (touchFlg[i] == 0) touchFlg[i] = 2;
            else if (touchFlg[i] == 1) touchFlg[i] = -1;
        }
        for (float[] ev : touchBuffer) {
            int id = (int)ev[0];
            int flg = (int)ev[1];
            touchX[id] = ev[2];
            touchY[id] = ev[3];
            // A move leaves the flag as it is, so a pointer that went down and moved in the same
            // frame still reads 0.
            if (flg != 2) touchFlg[id] = flg;
        }
        touchBuffer.clear();
    }

    @Override
    public synchronized CPoint getTouchPos(int pointer) {
        return new CPoint(touchX[pointer], touchY[pointer]);
    }

    @Override
    public synchronized int getTouchFlg(int pointer) {
        return touchFlg[pointer];
    }

    @Override
    public synchronized int getTouchCount() {
        int count = 0;
        for (int i = 0; i < MAX_TOUCHPOINTS; i++) {
            // A pointer released this frame (flag 1) is not counted.
            if (touchFlg[i] == 0 || touchFlg[i] == 2) count++;
        }
        return count;
    }
}
