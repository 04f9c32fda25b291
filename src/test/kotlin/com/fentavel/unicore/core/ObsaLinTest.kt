/*
 * Checks ObsaLin in plain JUnit, with no Android runtime. isUsable depends on the system state
 * value, the logic version and the pause flag, and toString of both ObsaLin and ObsaLinFrame gives
 * JSON that uses short keys such as ge.
 */
package com.fentavel.unicore.core

import app.discovery.GeoStatus
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ObsaLinTest {

    @Test
    fun theTelescopeIsUsableOnlyInAReadyStateThatNoBusyBitBlocks() {
        assertTrue(ObsaLin(systemState = EVSystemState(35)).isUsable)
        assertFalse(ObsaLin(systemState = EVSystemState(40)).isUsable)
        assertFalse(ObsaLin(systemState = EVSystemState(3)).isUsable)
        // State 3 fails above but passes once ixranixLogicVersion is GeoStatus.V2_4, so the result
        // depends on the version as well as the state value.
        assertTrue(ObsaLin(systemState = EVSystemState(3), ixranixLogicVersion = GeoStatus.V2_4).isUsable)
        assertFalse(ObsaLin(systemState = EVSystemState(35), paused = true).isUsable)
        assertFalse(ObsaLin().isUsable)
    }

    @Test
    fun theStateIsLoggedAsJsonWithItsShortKeys() {
        val text = ObsaLin(masterHostName = "scope-1").toString()
        assertTrue(text, text.contains("\"masterHostName\":\"scope-1\""))
        assertTrue(text, text.contains("\"ge\":"))
        val frame = ObsaLinFrame().toString()
        assertTrue(frame, frame.contains("\"ge\":"))
    }
}
