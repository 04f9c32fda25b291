package app.callbacks

import app.widgets.ZoomListener

/**
 * Kinds 2, 3 and 24 of the R8-merged app.callbacks.CallbackDispatcher, moved out of it: each only
 * holds [target], which its user casts back (2 the OverScroller of a fling, 3 the ZoomTextureView
 * that its TwoFingerGestureTracker pans, 24 the (isZoomed, scale) listener of UniStreamView).
 */
class TargetHolder(@JvmField var target: Any?, @JvmField val kind: Int) : ZoomListener
