/*
 * Exposes the session's advance step as a suspend invokable.
 */
package app.tour2

class RefreshTourPlaylist (
    private val owner: GuidedTourSession
) {
    suspend operator fun invoke() {
        owner.advance()
    }
}
