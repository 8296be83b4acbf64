/*
 * The view model keeps the content image and style filter held by StyleTransferStateModel in its
 * own StateFlows for the UI. The setters write only to the state model, and collectors started in
 * init copy each emitted value back into the local flows. onExecuteSTModel sets a loading state,
 * runs the model in viewModelScope, and then either stores the bitmap in the state model's result
 * flow and marks completion, or records the error. resultImg exposes that result flow as LiveData.
 */
package ilab.shareef.da_vinci.ui.home

import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import ilab.shareef.da_vinci.ml.StyleTransferStateModel
import ilab.shareef.da_vinci.model.StyleTransferFilter
import ilab.shareef.da_vinci.result.Result
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class HomeViewModel @Inject constructor(
    private val styleTransferStateModel: StyleTransferStateModel
) : ViewModel() {

    private val _contentImage: MutableStateFlow<Uri?> = MutableStateFlow(null)
    val contentImage : StateFlow<Uri?> get() = _contentImage
    /**
     * _contentImage is not set here, so contentImage changes only once the collector started in
     * init receives the new value from the state model.
     */
    fun setContentImage(uri: Uri) {
        styleTransferStateModel.setContentImageFlow(uri)
    }

    private val _styleImage: MutableStateFlow<StyleTransferFilter?> = MutableStateFlow(null)
    val styleImage : StateFlow<StyleTransferFilter?> get() = _styleImage
    fun setStyleImage(value: StyleTransferFilter) {
        styleTransferStateModel.setStyleImageFlow(value)
    }

    /**
     * The custom getter calls asLiveData on every read, so each access returns a new LiveData and
     * callers should keep one reference.
     */
    val resultImg: LiveData<Bitmap?> get() = styleTransferStateModel.resultFlow.asLiveData()

    /**
     * This is a plain field rather than a flow, so nothing observes changes made through
     * setTempImageUri.
     */
    private var _tempImageUri: Uri? = null
    val tempImageUri: Uri? get() = _tempImageUri
    fun setTempImageUri(uri: Uri) {
        _tempImageUri = uri
    }


    /**
     * Both collectors run for the lifetime of viewModelScope, so the local flows follow the state
     * model until the ViewModel is cleared.
     */
    init {
        contentImageFromContentImageFlow()
        styleImageFromStyleImageFlow()
    }

    private fun styleImageFromStyleImageFlow() {
        viewModelScope.launch {
            styleTransferStateModel.getStyleImageFlow().collect {
                _styleImage.value = it
            }
        }
    }

    private fun contentImageFromContentImageFlow() {
        viewModelScope.launch {
            styleTransferStateModel.getContentImageFlow().collect {
                _contentImage.value = it
            }
        }

    }


    /** Indicate whether the ML model has been executed (whether it has completed) */
    private val _stModelExecutionState = MutableStateFlow(STModelExcViewState())
    val stModelExcViewState: StateFlow<STModelExcViewState>
        get() = _stModelExecutionState

    /** Reset the style transfer model execution state */
    fun resetSTModelExcViewState() {
        // This restores the all-false defaults and an empty message, so a completed or error state
        // can be cleared after the UI has handled it.
        _stModelExecutionState.value = STModelExcViewState()
    }

    /**
     * Execute the style transfer model
     * */
    fun onExecuteSTModel() {
        // Loading is set synchronously before the coroutine starts, so observers see it at once;
        // each new state object replaces the old one, so flags never carry over.
        _stModelExecutionState.value = STModelExcViewState(loading = true)

        viewModelScope.launch {
            when (val result = styleTransferStateModel.executeSTModel()) {
                is Result.Success -> {
                    // The bitmap is stored in the result flow before completion is signalled.
                    styleTransferStateModel.setResultFlow(result.data)
                    _stModelExecutionState.value = STModelExcViewState(hasCompleted = true)
                }
                is Result.Error -> {
                    Log.e(TAG, "### ${result.exception}")
                    // The error message is the exception's toString, and the same text is logged
                    // above.
                    _stModelExecutionState.value = STModelExcViewState(
                        hasError = true,
                        errorMessage = result.exception.toString()
                    )
                }
            }
        }


    }

    companion object {
        val TAG = HomeViewModel::class.simpleName
    }
}
