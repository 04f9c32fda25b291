package com.fentavel.valrevik.v5.startup

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.actions.ActiveSheet
import app.actions.AppPresentationCoordinator
import app.actions.GalleryTarget
import app.di.context.KoinHolder
import app.science.UniScienceStore
import app.science.model.AcquisitionStep
import com.fentavel.unicore.core.evsoftlinker.EVService
import com.fentavel.valrevik.AppTestRunner
import mivelor.AppContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import presentation.PresentationStyle
import testing.InstalledAppPackageManager

/**
 * fentavel:// links: the link that starts the activity hands a science mission to the science
 * sheet, and a link to the running activity covers home with the gallery.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UniMainActivityDeepLinkTest {

    @After
    fun stopKoin() {
        KoinHolder.koin = null
    }

    @Test
    fun scienceLinkOpensTheScienceSheetAndGalleryLinkCoversHome() {
        bindTelescopeService()
        val science = Intent(Intent.ACTION_VIEW, Uri.parse("fentavel://science/transit?ra=10.5&dec=-20&scitag=T-1"))
        val controller = Robolectric.buildActivity(UniMainActivity::class.java, science).setup()

        val store = AppContext.get(UniScienceStore::class.java)
        assertEquals(AcquisitionStep.Transit, store.pendingMode)
        // Parameters keep the link's text, so dec reads back as "-20", not "-20.0", and a
        // parameter absent from the link, such as et, reads back as null.
        val bundle = store.pendingBundle!!
        assertEquals("transit", bundle.getString("missionType"))
        assertEquals("10.5", bundle.getString("ra"))
        assertEquals("-20", bundle.getString("dec"))
        assertEquals("T-1", bundle.getString("scitag"))
        assertNull(bundle.getString("et"))
        assertEquals(ActiveSheet.Science, AppPresentationCoordinator.activeSheet.value)

        // newIntent delivers the second link through onNewIntent of the already created activity,
        // the path taken when the app is already running.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("fentavel://gallery")))
        val presented = AppPresentationCoordinator.rootScreens.value.single()
        assertSame(GalleryTarget.instance, presented.target)
        assertEquals(PresentationStyle.FullScreenCover, presented.style)
    }
}

/** The telescope link service that the start binds to, running as on a device. */
internal fun bindTelescopeService() {
    val app = ApplicationProvider.getApplicationContext<Application>()
    // Only create() runs here, so the service exists but never receives onStartCommand.
    val service = Robolectric.buildService(EVService::class.java).create().get()
    // Registers this service's binder for bindService calls that name EVService, so the app
    // connects to this instance.
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, EVService::class.java), service.binder)
}
