package app.firmware.window

import java.util.concurrent.ConcurrentHashMap

/** Who holds the file-system update window (CMD 59) of each binocular, by peripheral id. */
object FileSystemWindow {
    val holders = ConcurrentHashMap<String, String>()
}
