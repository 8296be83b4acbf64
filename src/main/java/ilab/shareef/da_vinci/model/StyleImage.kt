/*
 * Immutable style image entry pairing a name with a Uri, unselected by default.
 */
package ilab.shareef.da_vinci.model

import android.net.Uri

data class StyleImage(val name: String, val uri: Uri, val selected: Boolean = false)
