package app.widgets;

/**
 * Declares no methods; ZoomAnimator2 calls it through a CallbackDispatcher cast.
 */
public interface ZoomListener {
}
