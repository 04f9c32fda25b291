package app.discovery

import com.fentavel.unicore.core.ObsaLin

/** Told of each change of the telescope state that ObsaLinManager keeps. */
interface StateListener {
    fun onStateChanged(previousState: ObsaLin, newState: ObsaLin)
}
