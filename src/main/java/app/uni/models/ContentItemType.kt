package app.uni.models

import kotlinx.serialization.Serializable

/** The kind of an article's media; [rawValue] is its name in the article documents. */
@Serializable(with = WhatsNewMediaTypeSerializer::class)
enum class ContentItemType(val rawValue: String) {
    Image("image"),
    Video("video"),
    Audio("audio"),
    Unknown("unknown"),
}
