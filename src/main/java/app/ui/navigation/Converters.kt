/*
 * Turns a Boolean save result into a callback whose behaviour is fixed when the object is built.
 * The two public constructors take the same four values and differ only in whether the view model
 * or the scope comes first, and that order alone picks mode 0 or mode 1. In mode 0, a true result
 * goes to saveFrame and a false one launches showSnackbarCoroutine. In mode 1, a false result
 * launches showSnackbarOnlyCoroutine. Both results then go on to check the permission and the
 * pending frame, using the view model's isSaving state.
 */
package app.ui.navigation

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.material.SnackbarHostState
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import app.observation.PhotoViewModel
import app.observation.ResetStateJob2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class Converters private constructor(
    val mode: Int,
    val viewModel: PhotoViewModel,
    val scope: CoroutineScope,
    val snackbarHostState: SnackbarHostState,
    val context: Context
) : Function1<Boolean, Unit> {

    /**
     * Selects mode 0. Overload resolution depends only on argument order, so swapping viewModel
     * and scope switches the behaviour.
     */
    constructor(
        viewModel: PhotoViewModel,
        scope: CoroutineScope,
        snackbarHostState: SnackbarHostState,
        context: Context
    ) : this(0, viewModel, scope, snackbarHostState, context)

    /**
     * Selects mode 1, the branch that ends with the permission and pendingFrame check.
     */
    constructor(
        scope: CoroutineScope,
        viewModel: PhotoViewModel,
        snackbarHostState: SnackbarHostState,
        context: Context
    ) : this(1, viewModel, scope, snackbarHostState, context)

    override fun invoke(p1: Boolean) {
        val saveSucceeded = p1
        when (mode) {
            0 -> {
                if (saveSucceeded) {
                    viewModel.saveFrame()
                    return
                }
                // Runs in a coroutine because showing a snackbar suspends. It is reached only on a
                // false result.
                scope.launch {
                    showSnackbarCoroutine(
                        viewModel = viewModel,
                        snackbarHostState = snackbarHostState,
                        context = context
                    )
                }
            }

            else -> {
                if (!saveSucceeded) {
                    scope.launch {
                        showSnackbarOnlyCoroutine(
                            snackbarHostState = snackbarHostState,
                            context = context
                        )
                    }
                }
                val isSaving = viewModel.isSaving
                isSaving.postValue(true)
                // До API 29 включительно нужна запись во внешнее хранилище
                if (Build.VERSION.SDK_INT <= 29 &&
                    ContextCompat.checkSelfPermission(
                        viewModel.getApplication<Application>(),
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                    ) != PackageManager.PERMISSION_GRANTED ||
                    viewModel.pendingFrame == null
                ) {
                    // Reached when && binds before ||. That covers two cases: API 29 or lower
                    // without write permission, or any API with no pendingFrame. The flag is
                    // cleared and the frame dropped.
                    isSaving.postValue(false)
                    viewModel.pendingFrame = null
                } else {
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        ResetStateJob2(viewModel)
                    }
                }
            }
        }
    }
}
