package com.eltemex.solitaire;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.RKLib;
import standin.GL10StandIn;

/**
 * Plays the two parts of a phone that Robolectric does not: the GL thread, which calls the
 * renderer with the GL10 stand-in, and the finger. Coordinates are display pixels.
 */
public class Host {
    public final ActivityController<SolitaireActivity> controller;
    public final SolitaireActivity activity;
    private final GL10 gl = GL10StandIn.create();
    private final Semaphore permits = new Semaphore(0);
    private final Semaphore drawn = new Semaphore(0);
    private volatile boolean running;
    private volatile boolean freeRun;
    private volatile Throwable failure;
    private Thread renderer;

    public Host() {
        controller = Robolectric.buildActivity(SolitaireActivity.class).setup();
        activity = controller.get();
        startRenderer();
    }

    /**
     * A new surface, then frames: one for each permit that frames() hands out, so the game stands
     * still between calls; freely while a pause waits for the renderer to answer.
     */
    private void startRenderer() {
        running = true;
        renderer = new Thread(() -> {
            try {
                activity.onSurfaceCreated(gl, null);
                drawn.release();
                while (running) {
                    if (!freeRun) permits.acquire();
                    if (!running) break;
                    activity.onDrawFrame(gl);
                    drawn.release();
                }
            } catch (Throwable t) {
                failure = t;
                drawn.release();
            }
        }, "GLThread");
        renderer.start();
        await();
    }

    private void await() {
        try {
            if (!drawn.tryAcquire(20, TimeUnit.SECONDS)) throw new AssertionError("renderer stalled");
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (failure != null) throw new AssertionError("renderer failed", failure);
    }

    private void stopRenderer() throws InterruptedException {
        running = false;
        permits.release();
        renderer.join();
    }

    /** Draws n frames, running what the game posts to the main thread meanwhile. */
    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            permits.release();
            await();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until a fade started by the last action has ended. */
    public void settle() {
        frames(14);
        while (!RKLib.FadeCheck(RKLib.FADE_NONE)) frames(1);
    }

    public String screenName() {
        return activity.getCurrentScreen().getClass().getSimpleName();
    }

    public void untilTitle() {
        while (!(activity.getCurrentScreen() instanceof MainMenuScreen) || !RKLib.FadeCheck(RKLib.FADE_NONE)) frames(1);
    }

    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        activity.findViewById(R.id.glSurface).dispatchTouchEvent(e);
        e.recycle();
    }

    /** The finger stays down for three frames. */
    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(3);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(3);
    }

    public void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        frames(3);
        for (int i = 1; i <= 8; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8);
            frames(1);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        frames(3);
    }

    public void back() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frames(1);
    }

    /** Pauses as a phone does: the renderer answers, then stops until the resume gives a new surface. */
    public void pause() throws InterruptedException {
        freeRun = true;
        permits.release();
        controller.pause();
        stopRenderer();
        freeRun = false;
        drawn.drainPermits();
        permits.drainPermits();
    }

    public void resume() {
        controller.resume();
        startRenderer();
    }

    public void close() throws InterruptedException {
        activity.finish();
        pause();
        controller.stop().destroy();
    }
}
