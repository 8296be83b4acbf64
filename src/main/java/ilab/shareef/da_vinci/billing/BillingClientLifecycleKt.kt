package ilab.shareef.da_vinci.billing

/**
 * Values in milliseconds: 1000 (1 s), 900000 (15 min), 14400000 (4 h).
 */
private const val RECONNECT_TIMER_START_MILLISECONDS = 1L * 1000L
private const val RECONNECT_TIMER_MAX_TIME_MILLISECONDS = 15 * 60 * 1000L
private const val SKU_DETAILS_REQUERY_TIME = 1000L * 60L * 60L * 4L
