/*
 * Holds the shared state of one style transfer session in StateFlows: the content image Uri, the
 * chosen filter, the result bitmap and the save screen state. Callers set the content and style
 * first, then call executeSTModel. It runs the executor off the caller's thread and returns a
 * Result without storing it, so callers publish the bitmap through setResultFlow. saveResultImage
 * then encodes that bitmap, saves it as a jpeg and reports progress and outcome through the save
 * state flow.
 */
package ilab.shareef.da_vinci.ml

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import dagger.hilt.android.qualifiers.ApplicationContext
import ilab.shareef.da_vinci.model.StyleTransferFilter
import ilab.shareef.da_vinci.result.Result
import ilab.shareef.da_vinci.ui.result.SaveImageViewState
import ilab.shareef.da_vinci.utils.ImageUtils
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Passed as both width and height of the content input, just as STYLE_IMG_SIZE is for the style
 * input.
 */
private const val CONTENT_IMG_SIZE = 1200
private const val STYLE_IMG_SIZE = 800

/**
 * As a singleton, every injected consumer reads and writes the same flows.
 */
@Singleton
class StyleTransferStateModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val styleTransferModelExecutor: StyleTransferModelExecutor,
    private val defaultDispatcher: CoroutineDispatcher,
) {

    /**
     * Save jobs launched here are tied to no screen lifecycle and are not cancelled anywhere in
     * this class.
     */
    private val defaultScope = CoroutineScope(defaultDispatcher)
    private val styleImageFlow = MutableStateFlow<StyleTransferFilter?>(null)
    private val contentImageFlow = MutableStateFlow<Uri?>(null)
    private val resultImageFlow = MutableStateFlow<Bitmap?>(null)
    private val saveImgViewStateFlow = MutableStateFlow(SaveImageViewState())

    val resultFlow: StateFlow<Bitmap?> get() = resultImageFlow.asStateFlow()
    /**
     * executeSTModel never writes this flow, so saveResultImage has nothing to save until a caller
     * sets the result here.
     */
    fun setResultFlow(bitmap: Bitmap) {
        resultImageFlow.value = bitmap
    }

    fun getContentImageFlow(): StateFlow<Uri?> = contentImageFlow.asStateFlow()
    fun setContentImageFlow(uri: Uri) {
        contentImageFlow.value = uri
    }

    fun getStyleImageFlow(): StateFlow<StyleTransferFilter?> = styleImageFlow.asStateFlow()
    fun setStyleImageFlow(value: StyleTransferFilter) {
        styleImageFlow.value = value
    }

    fun getSaveImgViewStateFlow(): StateFlow<SaveImageViewState> = saveImgViewStateFlow.asStateFlow()
    fun setSaveImageViewStateFlow(value: SaveImageViewState) {
        saveImgViewStateFlow.value = value
    }


    /**
     * With share left false, observers get a plain save, and the share flag is set only on
     * success.
     */
    fun saveResultImage(share: Boolean = false) {
        // With no result bitmap this returns without launching anything, so the save state is left
        // unchanged and loading is never set.
        resultImageFlow.value?.let { bitmap ->
            defaultScope.launch {
                // The copy keeps the other fields, including a previous data Uri, while loading
                // is raised.
                saveImgViewStateFlow.value = saveImgViewStateFlow.value.copy(loading = true)

                // The bitmap is turned into bytes, then written with a "jpeg" extension argument,
                // and both steps yield one Result.
                when (val result = withContext(defaultDispatcher) {
                    val byteArrayImage = ImageUtils.bitmapToByteArray(bitmap)
                    ImageUtils.saveImage(context, byteArrayImage, "jpeg")
                }) {
                    is Result.Success -> {
                        // A successful save clears loading and records the saved Uri. The share
                        // flag is recorded here too, so observers act only after the file exists.
                        saveImgViewStateFlow.value = saveImgViewStateFlow.value.copy(
                            loading = false,
                            share = share,
                            data = result.data
                        )
                    }
                    is Result.Error -> {
                        // The error text is the exception's toString. The earlier data Uri and
                        // share flag stay as they were, because copy changes only the listed
                        // fields.
                        saveImgViewStateFlow.value = saveImgViewStateFlow.value.copy(
                            loading = false,
                            hasError = true,
                            errorMessage = result.exception.toString()
                        )
                    }
                }
            }
        }
    }

    suspend fun executeSTModel(): Result<Bitmap> {
        // The setters accept only non-null values, so once both checks pass, the later !! reads
        // cannot find null.
        return if (contentImageFlow.value != null && styleImageFlow.value != null) {
            withContext(defaultDispatcher) {
                styleTransferModelExecutor.execute(
                    contentImageFlow.value!!,
                    styleImageFlow.value!!.uri,
                    CONTENT_IMG_SIZE,
                    CONTENT_IMG_SIZE,
                    STYLE_IMG_SIZE,
                    STYLE_IMG_SIZE,
                )
            }
        } else {
            // Missing input comes back as a Result.Error rather than a thrown exception, so
            // callers handle it the same way as an executor failure.
            Result.Error(Exception("Error on Null Content or Style Image"))
        }
    }
}
