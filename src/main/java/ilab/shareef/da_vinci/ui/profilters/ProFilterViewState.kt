package ilab.shareef.da_vinci.ui.profilters

import android.net.Uri

/** The pro filter picked on the Pro Filters screen, and whether Home is to run the model with it. */
data class ProFilterViewState(
    val uri: Uri? = null,
    val executeSTModel: Boolean = false
)
