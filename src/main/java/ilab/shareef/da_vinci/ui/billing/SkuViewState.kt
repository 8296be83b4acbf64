/*
 * Holds immutable display data for one product; defaults, including sku "Unknown", mean no details
 * arrived yet.
 */
package ilab.shareef.da_vinci.ui.billing

data class SkuViewState (
    val sku: String = "Unknown",
    val title: String = "Not Found",
    val price: String = "N/A",
    val description: String = "In App Purchase Item Not Found",
    val canBuySku: Boolean = false
)
