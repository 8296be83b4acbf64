/*
 * Holds the product id strings; both ids are listed as in-app and as consumable, and no
 * subscription ids exist.
 */
package ilab.shareef.da_vinci.data

abstract class SKUDataSource {
    companion object {
        val PRO_FILTER_SKU = "pro_filter"
        val GALLERY_FILTER_SKU = "gallery_filter"
        val inapp_skus: Array<String?> = arrayOf(
            PRO_FILTER_SKU,
            GALLERY_FILTER_SKU
        )
        val consumable_skus: Array<String?> = arrayOf(
            PRO_FILTER_SKU,
            GALLERY_FILTER_SKU
        )
        /**
         * Empty, so no subscription products are defined.
         */
        val subscription_skus: Array<String?> = arrayOf()
    }
}
