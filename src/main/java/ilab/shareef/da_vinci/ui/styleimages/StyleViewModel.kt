package ilab.shareef.da_vinci.ui.styleimages

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ilab.shareef.da_vinci.data.StyleImageRepository
import ilab.shareef.da_vinci.model.StyleImage
import ilab.shareef.da_vinci.result.Result
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StyleViewModel @Inject constructor(
    private val styleImageRepository: StyleImageRepository,
    private val defaultDispatcher: CoroutineDispatcher
) : ViewModel() {

    private val _styleImages = MutableStateFlow<List<StyleImage>>(listOf())
    val styleImages: StateFlow<List<StyleImage>> get() = _styleImages

    init {
        viewModelScope.launch {
            val result = withContext(defaultDispatcher) {
                styleImageRepository.getStyleImages()
            }
            // On error the list stays empty and the exception is only logged.
            if (result is Result.Success) _styleImages.value = result.data
            else if (result is Result.Error) Log.e(TAG, "### ${result.exception}")
        }
    }

    /** Ticks the chosen style and unticks all the others. */
    fun onStyleSelected(styleImage: StyleImage) {
        _styleImages.value = _styleImages.value.map { it.copy(selected = it.uri == styleImage.uri) }
    }

    fun resetSelectedStyle() {
        _styleImages.value = _styleImages.value.map { it.copy(selected = false) }
    }

    /** Whether a library style is ticked, and so has to be unticked when another style is used. */
    fun getStyleImageResetStatus(): Boolean = _styleImages.value.any { it.selected }

    companion object {
        private const val TAG = "STYLE VIEW MODEL"
    }
}
