/*
 * Builds a UserAccountManager from a context for the shared instance holder.
 */
package app.account

import android.content.Context

internal object UserAccountManagerFactory : (Context) -> UserAccountManager {

    override fun invoke(context: Context): UserAccountManager {
        return UserAccountManager(context)
    }
}
