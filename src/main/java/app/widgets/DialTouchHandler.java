/*
 * Turns touches on the two range dials into handle drags. On ACTION_DOWN it picks the handle under
 * the finger by setting a pair of flags on the target view. On ACTION_MOVE it turns the finger's
 * position into an angle, snaps and clamps it, and moves the flagged handle. On ACTION_UP it
 * clears both flags and passes the pair of angles to the view's listener. The flags are the only
 * state carried from one event to the next.
 */
package app.widgets;

import android.view.MotionEvent;
import android.view.View;

import app.observation.ActionHolder;
import kotlin.jvm.functions.Function2;

/**
 * The dial views' touch listener, apart from the sky view's TouchHandler. mode picks the target: 0
 * is the TelescopeView altitude handles, 1 the CompassView azimuth handles. Every event is
 * consumed.
 */
public final class DialTouchHandler implements View.OnTouchListener {
    public final int mode;
    public final View target;

    /**
     * mode must match the target's type, because onTouch casts target to TelescopeView for 0 and
     * to CompassView for 1, and a mismatch throws ClassCastException on the first touch.
     */
    public DialTouchHandler(View target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (this.mode) {
            case 0:
                TelescopeView telescopeview = (TelescopeView) this.target;
                // The dial is a quarter circle pivoting near the bottom left of a centred square.
                // Example: a 1000×800 view at density 2 gives centre (196, 704) and r = 544.
                float radius = Math.min(telescopeview.getWidth(), telescopeview.getHeight());
                float dX2 = telescopeview.getWidth() - radius;
                float dY = ((telescopeview.getHeight() - radius) / 2);
                float centerX = (dX2 / 2) + (48 * telescopeview.density);
                float centerY = (telescopeview.getHeight() - dY) - (48 * telescopeview.density);
                float r = radius - (128 * telescopeview.density);
                int action = event.getAction();
                // getAction() is compared whole, so only primary-pointer events match here. A
                // second finger's ACTION_POINTER_DOWN carries index bits and falls through,
                // although the event is still consumed.
                if (action == 0) {
                    // The y term is negated because screen y grows downward. Altitude 0 lies to
                    // the right of the pivot and 90 straight above it.
                    double xA = centerX + (r * Math.cos((telescopeview.altitudeADeg * 3.141592653589793d) / 180));
                    double yA = centerY + ((-r) * Math.sin((telescopeview.altitudeADeg * 3.141592653589793d) / 180));
                    double xB = centerX + (r * Math.cos((telescopeview.altitudeBDeg * 3.141592653589793d) / 180));
                    double yB = centerY + ((-r) * Math.sin((telescopeview.altitudeBDeg * 3.141592653589793d) / 180));
                    double distA = Math.sqrt(((xA - event.getX()) * (xA - event.getX())) + ((yA - event.getY()) * (yA - event.getY())));
                    double distB = Math.sqrt(((xB - event.getX()) * (xB - event.getX())) + ((yB - event.getY()) * (yB - event.getY())));
                    // The hit radius is this value divided by 3, about 37.7 px at density 2.
                    // Handle A is tested first, so it wins where the two handles overlap; a touch
                    // near neither leaves both flags false.
                    double handleRadiusPx = 40.0f * Math.sqrt(2.0d) * telescopeview.getContext().getResources().getDisplayMetrics().density;
                    if (distA < handleRadiusPx / 3) {
                        telescopeview.dragging = true;
                        telescopeview.animating = false;
                    } else if (distB < (Math.sqrt(2.0d) * 40.0f * telescopeview.getContext().getResources().getDisplayMetrics().density) / 3) {
                        telescopeview.animating = true;
                        telescopeview.dragging = false;
                    }
                } else if (action == 1) {
                    // On ACTION_UP (1), both handles are released and min/max are reported in
                    // order whichever handle is higher. The listener must be an ActionHolder whose
                    // action is a Function2.
                    telescopeview.dragging = false;
                    telescopeview.animating = false;
                    if (telescopeview.listener != null) {
                        float a = Math.min(telescopeview.altitudeADeg, telescopeview.altitudeBDeg);
                        float b = Math.max(telescopeview.altitudeADeg, telescopeview.altitudeBDeg);
                        ActionHolder holder = (ActionHolder) telescopeview.listener;
                        float altMinDeg = a;
                        float altMaxDeg = b;
                        ((Function2) holder.action).invoke(Float.valueOf(altMinDeg), Float.valueOf(altMaxDeg));
                    }
                } else if (action == 2) {
                    float deltaX = event.getX() - centerX;
                    float deltaY = -(event.getY() - centerY);
                    // The angle is measured counterclockwise from the pivot's right. A touch to
                    // the left of the pivot gives 180, which the clamp below turns into 85, and a
                    // touch below it gives a negative angle, which becomes 0.
                    float altitude = (float) ((float) Math.atan2(deltaY, deltaX) * 180 / 3.141592653589793d);
                    float alt = altitude;
                    // The handle snaps to valrevikAltitude when within 2° of it, and the clamp is
                    // applied after the snap.
                    if (telescopeview.valrevikAltitude != null && Math.abs(alt - telescopeview.valrevikAltitude.floatValue()) < 2.0f) {
                        alt = telescopeview.valrevikAltitude.floatValue();
                    }
                    float clampedAlt = Math.min(85.0f, Math.max(0.0f, alt));
                    if (telescopeview.dragging) {
                        telescopeview.setAltitudeADeg(clampedAlt);
                        // Keeps a scrolling parent from taking over the gesture while a handle is
                        // being dragged.
                        telescopeview.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (telescopeview.animating) {
                        telescopeview.setAltitudeBDeg(clampedAlt);
                        telescopeview.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                return true;
            case 1:
                // The compass dial is centred in the view, and its handles sit 48 dp inside the
                // smaller half-dimension.
                CompassView compassview = (CompassView) this.target;
                float x = event.getX();
                float y = event.getY();
                float size = Math.min(compassview.getWidth(), compassview.getHeight());
                float centerX2 = compassview.getWidth() / 2.0f;
                float centerY2 = compassview.getHeight() / 2.0f;
                float radius2 = (size / 2.0f) - (48 * compassview.density);
                int action2 = event.getAction();
                if (action2 == 0) {
                    // Azimuth 0 is at the top and angles grow clockwise. The y term equals centre
                    // minus r·cos(azimuth), so 90 lies at the right edge.
                    float xMin = centerX2 + (radius2 * ((float) Math.cos((3.141592653589793d * (compassview.azimuthMinDeg - 90)) / 180.0d)));
                    float yMin = centerY2 - (radius2 * ((float) Math.sin((3.141592653589793d * (compassview.azimuthMinDeg + 90)) / 180.0d)));
                    float dMin = (float) Math.sqrt(((x - xMin) * (x - xMin)) + ((y - yMin) * (y - yMin)));
                    float xMax = centerX2 + (radius2 * ((float) Math.cos((3.141592653589793d * (compassview.azimuthMaxDeg - 90)) / 180.0d)));
                    float yMax = centerY2 - (radius2 * ((float) Math.sin((3.141592653589793d * (compassview.azimuthMaxDeg + 90)) / 180.0d)));
                    float dMax = (float) Math.sqrt(((x - xMax) * (x - xMax)) + ((y - yMax) * (y - yMax)));
                    double handleRadiusPx2 = 40.0f * Math.sqrt(2.0d) * compassview.getContext().getResources().getDisplayMetrics().density;
                    // hasPendingUpdate marks the minimum handle and isTouching the maximum. The
                    // minimum handle is tested first.
                    if (dMin < handleRadiusPx2 / 3) {
                        compassview.hasPendingUpdate = true;
                        compassview.isTouching = false;
                    } else if (dMax < (Math.sqrt(2.0d) * 40.0f * compassview.getContext().getResources().getDisplayMetrics().density) / 3) {
                        compassview.isTouching = true;
                        compassview.hasPendingUpdate = false;
                    }
                } else if (action2 == 1) {
                    compassview.hasPendingUpdate = false;
                    compassview.isTouching = false;
                    if (compassview.listener != null) {
                        // The values are reported as they stand; unlike mode 0, they are not
                        // reordered.
                        float azimuthMin = compassview.azimuthMinDeg;
                        float azimuthMax = compassview.azimuthMaxDeg;
                        ((ZoomCallbackWrapper) compassview.listener).action.invoke(Float.valueOf(azimuthMin), Float.valueOf(azimuthMax));
                    }
                } else if (action2 == 2) {
                    // The 450 brings 0 to the top, clockwise, and keeps the sum positive before
                    // the remainder, since atan2 is at least -180. Example: a touch straight above
                    // the centre gives -90 + 450 = 360, so 0.
                    float mouthAngle = (float) (((float) Math.atan2(y - centerY2, x - centerX2) * 180 / 3.141592653589793d + 450) % 360);
                    Float valrevikAzimuth = compassview.valrevikAzimuth;
                    // Stops a running animation so it does not overwrite the dragged value.
                    if (compassview.animator != null) {
                        compassview.animator.cancel();
                    }
                    // Snapping goes in this order: to the other handle within 3°, then to
                    // valrevikAzimuth within 3°, otherwise to the 22.5° grid. The differences do
                    // not wrap, so 359 and 1 count as 358 apart.
                    if (compassview.hasPendingUpdate && Math.abs(mouthAngle - compassview.azimuthMaxDeg) < 3.0f) {
                        mouthAngle = compassview.azimuthMaxDeg;
                    } else if (compassview.isTouching && Math.abs(mouthAngle - compassview.azimuthMinDeg) < 3.0f) {
                        mouthAngle = compassview.azimuthMinDeg;
                    } else if (valrevikAzimuth == null || Math.abs(mouthAngle - valrevikAzimuth.floatValue()) >= 3.0f) {
                        // Snap to the nearest 22.5° compass step when close enough
                        double valAzStep = mouthAngle / 22.5d;
                        // Example: 46° gives a step of 2.04, which rounds to 2 and is 1° off, so
                        // it becomes 45. 50° is 5° off and stays.
                        if (Math.abs(valAzStep - kotlin.math.MathKt.roundToInt(valAzStep)) * 22.5d < 3.0d) {
                            mouthAngle = 22.5f * kotlin.math.MathKt.roundToInt(valAzStep);
                        }
                    } else {
                        mouthAngle = valrevikAzimuth.floatValue();
                    }
                    if (compassview.hasPendingUpdate) {
                        compassview.setAzimuthMinDeg(mouthAngle);
                        compassview.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (compassview.isTouching) {
                        compassview.setAzimuthMaxDeg(mouthAngle);
                        compassview.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                return true;
            // Any other mode leaves the event unconsumed.
            default:
                return false;
        }
    }
}
