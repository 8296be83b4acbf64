/*
 * Snapshot of an image save: progress, share flag, result Uri and error; defaults mean idle.
 */
package ilab.shareef.da_vinci.ui.result

import android.net.Uri

data class SaveImageViewState(
    val loading: Boolean = false,
    val share: Boolean = false,
    val data: Uri? = null,
    val hasError: Boolean = false,
    val errorMessage: String = ""
)
