package app.widgets;

/**
 * Touch states; TouchImageViewListener pans only in NONE, DRAG or FLING.
 */
public enum TouchMode {
    NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM
}
