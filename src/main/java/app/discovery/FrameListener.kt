package app.discovery

import com.fentavel.unicore.core.ObsaLinFrame

/** Told of each new telescope frame that ObsaLinManager receives (FrameUpdateJob). */
interface FrameListener {
    fun onFrameUpdated(previousState: ObsaLinFrame, frame: ObsaLinFrame)
}
