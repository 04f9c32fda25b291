package app.science.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.util.Locale

/** Kind 10 of the R8-merged SupportActions, moved out of it: opens the help article in the user's language. */
class HelpArticleAction(val context: Context) : () -> Unit {
    override fun invoke() {
        // Same help article as SupportActions' kind 9
        val help = "https://help.vendor.example/hc/${Locale.getDefault().language}/articles/11929298508828"
        try { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(help))) } catch (e: Exception) {
            // ignore
        }
    }
}
