package ilab.shareef.da_vinci.ui.home

/** Indicate the STModel execution state*/
data class STModelExcViewState (
    val loading: Boolean = false,
    val hasCompleted: Boolean = false,
    val hasError: Boolean = false,
    val errorMessage: String = ""
    )
