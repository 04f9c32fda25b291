/*
 * Launches UniMainActivity for a user already past onboarding. It waits up to 30 seconds of wall
 * time for the root state to reach HomeTab.Main, then checks that the launch was counted exactly
 * once. The onboarding flag is written before the activity is built, so the start jobs see it on
 * their first pass.
 */
package com.fentavel.valrevik.v5.startup

import android.os.Looper
import app.actions.AppPresentationCoordinator
import app.actions.HomeTab
import app.di.context.KoinHolder
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import com.fentavel.valrevik.AppTestRunner
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.InstalledAppPackageManager

/** Launching the app: the splash runs the start jobs, then a user past onboarding lands on home. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UniMainActivityLaunchTest {

    @After
    fun stopKoin() {
        KoinHolder.koin = null
    }

    @Test
    fun launchRunsTheStartJobsThenShowsHome() {
        bindTelescopeService()
        val prefs = GlobalContext.get().get<UserPreferencesStore>()
        prefs.writeBoolean(SettingKey.DidPassOnboarding, true)
        Robolectric.buildActivity(UniMainActivity::class.java).setup()

        val deadline = System.currentTimeMillis() + 30_000
        // Each round advances the main looper by 100 ms so that due tasks run, then sleeps 20 ms
        // so that work on other threads can post back. The loop ends on home or at the deadline,
        // and the assertion below tells the two apart.
        while (AppPresentationCoordinator.rootState.value != HomeTab.Main && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertEquals(HomeTab.Main, AppPresentationCoordinator.rootState.value)
        // Launches are counted once onboarding is passed.
        assertEquals(1, prefs.readInt(SettingKey.AppLaunchCount))
    }
}
