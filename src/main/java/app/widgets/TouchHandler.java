/*
 * Turns raw touches on the sky surface view into pan, fling and interaction-state calls. Every
 * event first reaches the view's scale and gesture detectors. Then, unless compass alignment is
 * on, the masked action chooses a pan phase for the SkymapController. The view's velocityTracker
 * carries state between events: a new one is obtained on ACTION_DOWN, fed on moves, read on
 * ACTION_UP to decide on a fling, and recycled on UP and CANCEL. Pan input is sent only while the
 * view's touchEnabled flag is false.
 */
package app.widgets;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import app.alignment.CompassSkyState;
import com.fentavel.skymap.SkymapRenderer;
import kotlin.jvm.functions.Function1;
import app.render.QuaratorSurfaceView;
import app.render.SceneReadyCallback;
import app.render.SkymapController;
import app.render.TouchPhase;
import app.media.util.AppUtils;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The sky view's touch listener (QuaratorSurfaceView passes mode 2); the dial views use
 * DialTouchHandler. Every event is consumed.
 */
public final class TouchHandler implements View.OnTouchListener {
    /**
     * Chooses the behaviour in onTouch. The switch has only a default branch, so every value takes
     * the same path.
     */
    public final int mode;
    /**
     * onTouch casts this to QuaratorSurfaceView, so any other view type throws ClassCastException.
     */
    public final View target;

    public TouchHandler(View target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (this.mode) {
            default:
                QuaratorSurfaceView planetariumsurfaceview = (QuaratorSurfaceView) this.target;
                // Both detectors run before the compass check, so they still see events while
                // panning is blocked.
                planetariumsurfaceview.scaleDetector.onTouchEvent(event);
                planetariumsurfaceview.gestureDetector.onTouchEvent(event);
                if (((Boolean) CompassSkyState.enabled.getValue()).booleanValue()) {
                    return true;
                }
                int action4 = event.getActionMasked();
                SkymapController controller = planetariumsurfaceview.renderer;
                // The nested tests match MotionEvent's masked actions: 0 DOWN, 1 UP, 2 MOVE, 3
                // CANCEL, 5 POINTER_DOWN and 6 POINTER_UP. Any other action is consumed with no
                // effect.
                if (action4 != 0) {
                    if (action4 != 1) {
                        if (action4 != 2) {
                            if (action4 != 3) {
                                if (action4 != 5) {
                                    if (action4 != 6) {
                                        return true;
                                    }
                                    // When one of two fingers lifts, the pan restarts at the
                                    // finger still down, so the view doesn't jump toward the
                                    // lifted finger.
                                    if (!planetariumsurfaceview.touchEnabled && event.getPointerCount() == 2) {
                                        // Picks the other pointer: if pointer 0 lifts, pointer 1
                                        // remains; for any other lifting index, pointer 0 remains.
                                        int remaining = event.getActionIndex() == 0 ? 1 : 0;
                                        controller.panInput(event.getX(remaining), event.getY(remaining), TouchPhase.BEGAN);
                                    }
                                } else if (!planetariumsurfaceview.touchEnabled) {
                                    // A second finger going down cancels the one-finger pan, so a
                                    // pinch doesn't also drag the sky.
                                    controller.panInput(event.getX(), event.getY(), TouchPhase.CANCELLED);
                                }
                            } else {
                                // Cancel reports the interaction as over and releases the tracker
                                // without any fling.
                                Function1 oneArgFunction = planetariumsurfaceview.onInteractionStateChanged;
                                if (oneArgFunction != null) {
                                    oneArgFunction.invoke(Boolean.FALSE);
                                }
                                if (!planetariumsurfaceview.touchEnabled) {
                                    controller.panInput(event.getX(), event.getY(), TouchPhase.CANCELLED);
                                }
                                VelocityTracker velocityTracker = planetariumsurfaceview.velocityTracker;
                                if (velocityTracker != null) {
                                    velocityTracker.recycle();
                                }
                                planetariumsurfaceview.velocityTracker = null;
                            }
                        } else if (event.getPointerCount() == 1 && !planetariumsurfaceview.touchEnabled) {
                            // Moves with more than one pointer reach only the detectors.
                            VelocityTracker velocityTracker2 = planetariumsurfaceview.velocityTracker;
                            if (velocityTracker2 != null) {
                                velocityTracker2.addMovement(event);
                            }
                            controller.panInput(event.getX(), event.getY(), TouchPhase.CHANGED);
                        }
                    } else {
                        Function1 oneArgFunction2 = planetariumsurfaceview.onInteractionStateChanged;
                        if (oneArgFunction2 != null) {
                            oneArgFunction2.invoke(Boolean.FALSE);
                        }
                        if (!planetariumsurfaceview.touchEnabled) {
                            controller.panInput(event.getX(), event.getY(), TouchPhase.ENDED);
                            VelocityTracker velocityTracker3 = planetariumsurfaceview.velocityTracker;
                            if (velocityTracker3 != null) {
                                velocityTracker3.addMovement(event);
                                // Units of 1000 give pixels per second. vx 300 and vy 400 give a
                                // speed of 500 through hypot, which flings only if
                                // panFlingMinPixelsPerSec is at most 500.
                                velocityTracker3.computeCurrentVelocity(1000);
                                float vx = velocityTracker3.getXVelocity();
                                float vy = velocityTracker3.getYVelocity();
                                float speed = (float) Math.hypot(vx, vy);
                                if (speed >= planetariumsurfaceview.panFlingMinPixelsPerSec) {
                                    SkymapRenderer.Instance r2 = controller.renderer;
                                    if (r2 != null) {
                                        SceneReadyCallback sceneReadyCallback = controller.onBeganListener;
                                        if (sceneReadyCallback != null) {
                                            sceneReadyCallback.invoke();
                                        }
                                        ReentrantLock lock = controller.nativeLock;
                                        // nativeLock serializes calls into the renderer. tryLock
                                        // is tried first, then a blocking lock, and the finally
                                        // block releases the lock even if inputFling throws.
                                        if (!lock.tryLock()) {
                                            System.nanoTime();
                                            lock.lock();
                                        }
                                        try {
                                            r2.inputFling(vx, vy);
                                        } finally {
                                            lock.unlock();
                                        }
                                    }
                                }
                            }
                        }
                        // The tracker is recycled on every UP, fling or not. Clearing the field
                        // keeps later events from touching a recycled tracker.
                        VelocityTracker velocityTracker4 = planetariumsurfaceview.velocityTracker;
                        if (velocityTracker4 != null) {
                            velocityTracker4.recycle();
                        }
                        planetariumsurfaceview.velocityTracker = null;
                    }
                } else {
                    // A leftover tracker from an earlier gesture is recycled before a new one is
                    // obtained, so each gesture measures only its own movement.
                    VelocityTracker velocityTracker5 = planetariumsurfaceview.velocityTracker;
                    if (velocityTracker5 != null) {
                        velocityTracker5.recycle();
                    }
                    VelocityTracker velocityTrackerObtain = VelocityTracker.obtain();
                    planetariumsurfaceview.velocityTracker = velocityTrackerObtain;
                    if (velocityTrackerObtain != null) {
                        velocityTrackerObtain.addMovement(event);
                    }
                    Function1 oneArgFunction3 = planetariumsurfaceview.onInteractionStateChanged;
                    if (oneArgFunction3 != null) {
                        oneArgFunction3.invoke(Boolean.TRUE);
                    }
                    if (!planetariumsurfaceview.touchEnabled) {
                        controller.panInput(event.getX(), event.getY(), TouchPhase.BEGAN);
                    }
                }
                return true;
        }
    }
}
