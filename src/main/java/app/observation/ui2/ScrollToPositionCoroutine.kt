package app.observation.ui2

/**
 * Animates the owner's scroll state to [scrollTarget] and then clears
 * its isScrolling flag.
 */
suspend fun scrollToPosition(owner: ScrollAwarePositionProvider, scrollTarget: Int) {
    owner.scrollState.animateScrollTo(scrollTarget, scrollTweenSpec)
    // Reached only after the animation completes; cancellation throws out of animateScrollTo and
    // leaves isScrolling set.
    owner.isScrolling = false
}
