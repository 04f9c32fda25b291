/*
 * Zero-argument callback whose kind chooses between computing a value from an article's media and
 * recording the article as shown. Kind 0 prefers the bundle stored in the repository under the
 * article key, falling back to the given article when none is stored. Any other kind calls
 * markShown and returns Unit.
 */
package app.ui.compose2

import app.content.ArticleSource
import app.media.util.AppUtils
import app.tour2.OfflineArticleStore
import app.uni.models.UniMediaItem
import app.uni.models.UniWhatsNewArticle

class MediaListProvider(
    val repository: OfflineArticleStore,
    val shown: UniWhatsNewArticle,
    val key: ArticleSource,
    val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                val effectiveItem =
                    repository.shownBundles[OfflineArticleStore.articleKey(
                        key,
                        shown.document.id
                    )]
                        ?: shown
                val document = effectiveItem.document
                val mediaItems = document.media.map { media ->
                    UniMediaItem(media.type, media.sources, media.variants, media.duration)
                }
                val path = effectiveItem.offline.path
                AppUtils.sumMediaDuration(
                    mediaItems,
                    document.coverImageSize,
                    !path.isNullOrEmpty(),
                    repository.language() ?: effectiveItem.imageSize
                )
            }
            else -> {
                repository.markShown(shown, key)
                Unit
            }
        }
}
