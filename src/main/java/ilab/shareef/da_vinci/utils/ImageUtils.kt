package ilab.shareef.da_vinci.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.core.content.FileProvider
import ilab.shareef.da_vinci.result.Result
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

object ImageUtils {
    private const val TAG = "ImageUtils"
    private const val ASSET_PATH_PREFIX = "/android_asset/"

    /**
     * Decodes the image behind a content://, file:// or file:///android_asset/ Uri, sampled down
     * no further than the bounds need. Null when the Uri can't be read or decoded.
     */
    fun decodeBitmapFromUri(context: Context, uri: Uri, maxWidth: Int, maxHeight: Int): Bitmap? =
        try {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            openImage(context, uri).use { BitmapFactory.decodeStream(it, null, bounds) }
            // The largest power of two that still leaves the image at least as large as its fit
            // within the bounds.
            val ratio = max(bounds.outWidth / maxWidth.toFloat(), bounds.outHeight / maxHeight.toFloat())
            var sampleSize = 1
            while (sampleSize * 2 <= ratio) sampleSize *= 2
            val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
            openImage(context, uri).use { BitmapFactory.decodeStream(it, null, options) }
        } catch (e: Exception) {
            Log.e(TAG, "Can't decode $uri: $e")
            null
        }

    // ContentResolver can't open the app's assets, so those are read through the AssetManager.
    private fun openImage(context: Context, uri: Uri): InputStream {
        val path = uri.path
        return if (uri.scheme == "file" && path != null && path.startsWith(ASSET_PATH_PREFIX))
            context.assets.open(path.removePrefix(ASSET_PATH_PREFIX))
        else context.contentResolver.openInputStream(uri) ?: throw IOException("No stream for $uri")
    }

    /** Scales the bitmap to fit within width x height, keeping its aspect ratio. */
    fun scaleBitmapAndKeepRatio(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        val scale = min(width / bitmap.width.toFloat(), height / bitmap.height.toFloat())
        val newWidth = (bitmap.width * scale).roundToInt().coerceIn(1, width)
        val newHeight = (bitmap.height * scale).roundToInt().coerceIn(1, height)
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
    }

    /** Scales the bitmap to exactly width x height. */
    fun scaleBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap =
        Bitmap.createScaledBitmap(bitmap, width, height, true)

    /** The bitmap as JPEG bytes. */
    fun bitmapToByteArray(bitmap: Bitmap): ByteArray =
        ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
            .toByteArray()

    /** Writes the image bytes as a new picture in the device's shared Pictures collection. */
    fun saveImage(context: Context, image: ByteArray, format: String): Result<Uri> = try {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "DaVinci_${System.currentTimeMillis()}.$format")
            put(MediaStore.Images.Media.MIME_TYPE, "image/$format")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            ?: throw IOException("The media store refused the new image")
        (resolver.openOutputStream(uri) ?: throw IOException("Can't write $uri")).use { it.write(image) }
        Result.Success(uri)
    } catch (e: Exception) {
        Log.e(TAG, "Can't save the image: $e")
        Result.Error(e)
    }

    /** A content Uri, shareable with the camera, for a file in the app's external Pictures folder. */
    fun createTempImageUri(context: Context, fileName: String): Uri {
        val file = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName)
        return FileProvider.getUriForFile(context, "${context.packageName}.provider", file)
    }
}
