/*
 * Mirrors a shared style-transfer state holder into the result screen's state. On creation it
 * starts two collectors in viewModelScope. One resets the save state and then copies each new
 * result bitmap into stResultImage. The other copies the holder's save state into
 * saveImgViewState. Writes never set the local flows directly: they go to the holder and return
 * through a collector.
 */
package ilab.shareef.da_vinci.ui.result

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import ilab.shareef.da_vinci.ml.StyleTransferStateModel
import ilab.shareef.da_vinci.model.StyleTransferFilter
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ResultViewModel @Inject constructor(
    private val styleTransferStateModel: StyleTransferStateModel
) : ViewModel() {

    private val _stResultImage: MutableStateFlow<Bitmap?> = MutableStateFlow(null)
    val stResultImage: StateFlow<Bitmap?> get() = _stResultImage

    private val _saveImgViewState: MutableStateFlow<SaveImageViewState> =
        MutableStateFlow(SaveImageViewState())
    val saveImgViewState: StateFlow<SaveImageViewState> get() = _saveImgViewState

    /**
     * Updates only the holder; saveImgViewState changes once the collector started in init
     * receives the value back.
     */
    fun setSaveImgViewState(value: SaveImageViewState) {
        styleTransferStateModel.setSaveImageViewStateFlow(value)
    }

    private fun resetSaveImgViewState() {
        styleTransferStateModel.setSaveImageViewStateFlow(SaveImageViewState())
    }

    init {
        resultImgFromResultImgFlow()
        saveImageViewStateFromSaveImgViewStateFlow()
    }

    /**
     * Collection lasts until viewModelScope is cancelled, so both collectors launched in init stay
     * active for the ViewModel's lifetime.
     */
    private fun resultImgFromResultImgFlow() {
        viewModelScope.launch {
            styleTransferStateModel.resultFlow.collect {
                // A new result invalidates any previous save state
                resetSaveImgViewState()
                _stResultImage.value = it
            }
        }
    }

    /**
     * Each read of this property turns the holder's flow into a new LiveData.
     */
    val styleImg: LiveData<StyleTransferFilter?>
        get() = styleTransferStateModel.getStyleImageFlow().asLiveData()

    private fun saveImageViewStateFromSaveImgViewStateFlow() {
        viewModelScope.launch {
            styleTransferStateModel.getSaveImgViewStateFlow().collect {
                _saveImgViewState.value = it
            }
        }
    }

    fun onSaveResultImage(share: Boolean = false) {
        styleTransferStateModel.saveResultImage(share)
    }
}
