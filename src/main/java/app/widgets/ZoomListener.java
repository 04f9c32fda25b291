package app.widgets;

/**
 * Declares no methods; TextureZoomAnimator calls it through a CallbackDispatcher cast.
 */
public interface ZoomListener {
}
