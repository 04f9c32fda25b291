/*
 * AnimatedContent body that shows a banner when the animated target is non-null and otherwise the
 * full tour player, passing its stored fields straight through.
 */
package app.ui.compose2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import app.uni.models.UniTourPlayerBanner
import app.serial.TourType

class TourPlayerContent(
    val onClose: () -> Unit,
    val title: String,
    val items: List<*>,
    val startIndex: Int,
    val subtitle: String,
    val tourMode: TourType,
    val onSelect: (Any?) -> Unit,
    val onFinish: () -> Unit,
    val showControls: Boolean,
    val onStep: (Any?) -> Unit,
    val autoPlay: Boolean,
    val aspectRatio: Float,
    val tourConfig: HomeSheetDefault
) : Function4<AnimatedContentScope, UniTourPlayerBanner?, Composer, Int, Unit> {
    override fun invoke(scope: AnimatedContentScope, banner: UniTourPlayerBanner?, composer: Composer, changed: Int) {
        if (banner != null) {
            // The changed flags are shifted right by 3 and then masked with 0xe; for example,
            // changed 54 gives 6, and 6 and 14 is 6. playerBody below always gets fixed zeros
            // instead of any bits from changed.
            UniTourPlayer.bannerContent(banner, onClose, composer, changed shr 3 and 0xe)
        } else {
            UniTourPlayer.playerBody(
                title, items, startIndex, subtitle, tourMode, onSelect, onFinish,
                showControls, onStep, autoPlay, aspectRatio, tourConfig, composer, 0, 0
            )
        }
    }
}
