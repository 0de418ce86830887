/*
 * Launches ACTION_VIEW intents for URLs in one of two ways. One is an activity result contract
 * that hands back the effect's close callback; the other starts the activity directly and reports
 * errors.
 */
package com.raltetia.roktux.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import com.raltetia.roktux.viewmodel.layout.LayoutContract

/**
 * Opens the URL in the app's browser; the result is the effect's close callback, run when the
 * user comes back.
 */
internal class InternalActivityResultContract :
    ActivityResultContract<LayoutContract.LayoutEffect.OpenUrlInternal, () -> Unit>() {
    /**
     * Set by createIntent and read by parseResult; a later createIntent replaces it.
     */
    private var effect: LayoutContract.LayoutEffect.OpenUrlInternal? = null

    override fun createIntent(context: Context, input: LayoutContract.LayoutEffect.OpenUrlInternal): Intent {
        effect = input
        return Intent(Intent.ACTION_VIEW, Uri.parse(input.url))
    }

    /**
     * The result code and intent are ignored, and the callback does nothing if no intent was ever
     * created.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): () -> Unit {
        val closed = effect
        return { closed?.run { onClose(id) } }
    }
}

/**
 * Opens the URL outside the app. onClose is called when the user comes back (by the resume
 * observer), onError when nothing can open it.
 */
internal fun openUrl(
    context: Context,
    url: String,
    id: String,
    onClose: (String) -> Unit,
    onError: (Throwable) -> Unit,
) {
    try {
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity, such as the application,
        // start the viewer.
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    } catch (e: Exception) {
        onError(e)
    }
}
