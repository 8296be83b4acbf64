/*
 * Stylizes a content image with a style image on the device. execute decodes and scales both
 * images from their URIs, converts them to float tensors, feeds them to a PyTorch Lite module and
 * turns the output tensor back into a Bitmap. The module is loaded from a bundled asset on the
 * first read of mModule, and the singleton then reuses it. Inside execute, every exception is
 * logged and returned as Result.Error, including a null decode and a model that could not be
 * loaded.
 */
package ilab.shareef.da_vinci.ml

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log

import dagger.hilt.android.qualifiers.ApplicationContext

import ilab.shareef.da_vinci.result.Result
import ilab.shareef.da_vinci.utils.ImageUtils
import ilab.shareef.da_vinci.utils.TorchUtils

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.math.roundToInt

import org.pytorch.IValue
import org.pytorch.LiteModuleLoader
import org.pytorch.Module
import org.pytorch.Tensor
import org.pytorch.torchvision.TensorImageUtils

@Singleton
class StyleTransferModelExecutor @Inject constructor(
    @ApplicationContext private val context: Context,
){
    private val modelAssetName = "distill_lst_r41.ptl"

    private lateinit var _mModule : Module

    // Loaded lazily from the bundled model asset on first access
    val mModule : Module
        get(){
            // If the asset path comes back null, the field stays unset and the return below
            // throws, which execute's catch reports.
            if(!::_mModule.isInitialized){
                val moduleFileAbsoluteFilePath =
                    TorchUtils.assetFilePath(context, modelAssetName)
                if (moduleFileAbsoluteFilePath != null) {
                    _mModule = LiteModuleLoader.load(moduleFileAbsoluteFilePath)
                }
            }
            return _mModule
        }

    fun execute(
        contentUri : Uri,
        styleUri : Uri,
        maxWidthContent : Int,
        maxHeightContent : Int,
        maxWidthStyle : Int = 800,
        maxHeightStyle : Int = 800,
        keepRatio : Boolean = true
    ): Result<Bitmap>{

        return try {
            // The decode takes the max size; a null result fails at !! below and is caught.
            var contentBitmap = ImageUtils.decodeBitmapFromUri(context,contentUri,maxWidthContent,maxHeightContent)

            // keepRatio picks which ImageUtils scaler sizes the bitmap to the max width and
            // height.
            contentBitmap =  if(keepRatio) ImageUtils.scaleBitmapAndKeepRatio(
                contentBitmap!!,
                maxWidthContent,
                maxHeightContent
            ) else ImageUtils.scaleBitmap(
                contentBitmap!!,
                maxWidthContent,
                maxHeightContent
            )

            var styleBitmap =  ImageUtils.decodeBitmapFromUri(context,styleUri,maxWidthStyle,maxHeightStyle)
            styleBitmap =  if(keepRatio) ImageUtils.scaleBitmapAndKeepRatio(
                styleBitmap!!,
                maxWidthStyle,
                maxHeightStyle
            ) else ImageUtils.scaleBitmap(
                styleBitmap!!,
                maxWidthStyle,
                maxHeightStyle
            )

            // With mean 0 and std 1, the channels stay as TensorImageUtils produces them, from 0
            // to 1, which floatArrayToBitmap relies on when it multiplies by 255.
            val inputTensorsMeans = floatArrayOf(0f,0f,0f)
            val inputTensorsStds = floatArrayOf(1f,1f,1f)



            val contentInputTensor = TensorImageUtils.bitmapToFloat32Tensor(
                contentBitmap,
                inputTensorsMeans,inputTensorsStds)

            val styleInputTensor = TensorImageUtils.bitmapToFloat32Tensor(
                styleBitmap,
                inputTensorsMeans,inputTensorsStds)

            val outputTensor = mModule.forward(
                IValue.from(contentInputTensor),
                IValue.from(styleInputTensor)
            ).toTensor()

            // The output shape is batch, channel, height, width, so index 3 is the width and index
            // 2 is the height.
            val imageWidth = outputTensor.shape()[3]
            val imageHeight = outputTensor.shape()[2]

            val stylizedImage = outputTensor.dataAsFloatArray

            val resultBitmap = floatArrayToBitmap(
                stylizedImage,imageWidth.toInt(),imageHeight.toInt())

            Result.Success(resultBitmap)
        }catch (e : Exception){
            Log.d(TAG,"something went wrong: ${e.message}")
            Result.Error(e)
        }

    }

    /**
     * Reads the planar float array, with all red values first, then all green, then all blue, into
     * an opaque ARGB bitmap. For a 2x2 image, pixel (1,1) has index 3, so red is at 3, green at 7
     * and blue at 11.
     */
    private fun floatArrayToBitmap(floatArray: FloatArray,width: Int,height: Int) : Bitmap{
        val bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888)

        val pixelsPerChannel  = width* height

        for(y in 0 until height)
            for(x in 0 until width){
                val pixelIndex = y * width + x

                val rIndex = pixelIndex
                val gIndex = pixelsPerChannel + pixelIndex
                val bIndex = 2 *  pixelsPerChannel + pixelIndex

                // Values are scaled to 0..255 and clamped, so 0.5 rounds to 128 and 1.2 becomes
                // 255.
                val r = (floatArray[rIndex] * 255).roundToInt().coerceIn(0,255)
                val g = (floatArray[gIndex] * 255).roundToInt().coerceIn(0,255)
                val b = (floatArray[bIndex] * 255).roundToInt().coerceIn(0,255)

                // Alpha is fixed at 255, so every pixel is opaque.
                val argb = (0xFF shl 24) or (r shl 16) or (g shl 8) or b

                bitmap.setPixel(x,y,argb)
            }

        return bitmap

    }

    companion object{
        private const val TAG = "StyleTransferMExec"
    }
}
