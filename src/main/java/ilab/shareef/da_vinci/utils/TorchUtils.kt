package ilab.shareef.da_vinci.utils

import android.content.Context
import android.util.Log
import java.io.File
import java.io.IOException

object TorchUtils {
    private const val TAG = "TorchUtils"

    /**
     * The model loader needs a file path: the asset is copied to the app's files folder once, and
     * that copy's path is returned. Null when the asset can't be copied.
     */
    fun assetFilePath(context: Context, assetName: String): String? {
        val file = File(context.filesDir, assetName)
        if (file.exists() && file.length() > 0) return file.absolutePath
        return try {
            context.assets.open(assetName).use { input ->
                file.outputStream().use { output -> input.copyTo(output) }
            }
            file.absolutePath
        } catch (e: IOException) {
            Log.e(TAG, "Can't copy $assetName: $e")
            null
        }
    }
}
