/*
 * Immutable pairing of a filter's image Uri with its FilterType category.
 */
package ilab.shareef.da_vinci.model

import android.net.Uri

data class StyleTransferFilter(val uri: Uri,val type: FilterType)
