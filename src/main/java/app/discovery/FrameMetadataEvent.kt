package app.discovery

import app.telescope.protocol.Message

/** The metadata of a frame that the telescope sent in a response, posted on FrameEvents. */
data class FrameMetadataEvent(val kind: Int, val decodable: Boolean, val metadata: Message)
