/*
 * Opens a help or community web page chosen by mode, always passing the stored browser preference
 * to LinkOpener. Modes 0–1 and 2–4 read the address from a string resource looked up by name at
 * runtime, with a fixed help address as the fallback. Modes 5, 7 and every unmatched mode put the
 * current language into a help address. Modes 6 and 8 open fixed pages.
 */
package app.actions

import android.content.Context
import android.content.res.Resources
import app.maps.util.MapUtils
import app.storage3.UserPreferencesStore
import locale.LanguageProvider
import web.LinkOpener

class HelpLinkOpener(
    val context: Context,
    val options: UserPreferencesStore,
    val mode: Int
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0, 1 -> {
                var resources: Resources = context.resources
                var idx: Int =
                    resources.getIdentifier("url_device_settings_help", "string", context.packageName)
                // getIdentifier returns 0 when this package has no string resource with that name,
                // so the fixed help address is used then.
                val string: String = if (idx != 0) {
                    context.getString(idx)
                } else {
                    "https://help.skyscope.example"
                }
                LinkOpener.open(context, string, options.browserPreference)
            }

            2, 3, 4 -> {
                // Same lookup and fallback as modes 0 and 1, but for the url_connection_help
                // resource.
                val resId =
                    context.resources.getIdentifier("url_connection_help", "string", context.packageName)
                val url = if (resId != 0) context.getString(resId) else "https://help.skyscope.example"
                LinkOpener.open(context, url, options.browserPreference)
            }

            5 -> {
                // A language outside this list is replaced by "en" in the [lang] placeholder, e.g.
                // "pt" gives the English article while "fr" keeps "fr".
                val languages = listOf("en", "fr", "de", "es", "it", "ja", "ko", "zh")
                val language = LanguageProvider.current()
                LinkOpener.open(
                    context = context,
                    url = "https://help.skyscope.example/hc/[lang]/articles/360011333600".replace(
                        "[lang]",
                        if (!languages.contains(language)) "en" else language),
                    browserPreference = options.browserPreference
                )
            }

            6 -> {
                LinkOpener.open(
                    context,
                    "https://community.skyscope.example/",
                    options.browserPreference
                )
            }

            // Mode 7 opens the same localized help home as the default branch below.
            7 -> {
                val languages = listOf("en", "fr", "de", "es", "it", "ja", "ko", "zh")
                val language = LanguageProvider.current()
                LinkOpener.open(
                    context = context,
                    url = "https://help.skyscope.example/hc/[lang]".replace(
                        "[lang]",
                        if (!languages.contains(language)) "en" else language),
                    browserPreference = options.browserPreference
                )
            }

            8 -> {
                LinkOpener.open(
                    context,
                    "https://www.skyscope.example/scientific-events-prediction/",
                    options.browserPreference
                )
            }

            else -> {
                // Every mode not matched above, including negative ones, lands here.
                val languages = listOf(
                    "en",
                    "fr",
                    "de",
                    "es",
                    "it",
                    "ja",
                    "ko",
                    "zh"
                )
                val language = LanguageProvider.current()
                LinkOpener.open(
                    context = context,
                    url = "https://help.skyscope.example/hc/[lang]".replace(
                        "[lang]",
                        if (!languages.contains(language)) "en" else language),
                    browserPreference = options.browserPreference
                )
            }
        }
    }
}
