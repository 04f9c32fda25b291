package app.discovery

import app.telescope.protocol.Message
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Keeps the last picture preview that a TakePicture response (type 51) carried. */
class PreviewReceiver {
    private val mutableLatest = MutableStateFlow<Message?>(null)
    val latest = mutableLatest.asStateFlow()

    fun onPreview(preview: Message) {
        mutableLatest.value = preview
    }
}
