/*
 * Defines three filter categories, FREE, OnDEVICE and PRO, as enum values.
 */
package ilab.shareef.da_vinci.model

enum class FilterType {
    FREE,
    OnDEVICE,
    PRO
}
