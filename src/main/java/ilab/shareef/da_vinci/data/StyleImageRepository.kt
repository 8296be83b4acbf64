/*
 * Builds a StyleImage for each file in the bundled styleimages asset folder, named by the file
 * name minus its last extension, with an android_asset URI; failures are logged and returned as
 * Result.Error.
 */
package ilab.shareef.da_vinci.data

import android.content.Context
import android.net.Uri
import android.util.Log

import dagger.hilt.android.qualifiers.ApplicationContext

import ilab.shareef.da_vinci.model.StyleImage
import ilab.shareef.da_vinci.result.Result

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StyleImageRepository @Inject constructor(
    @ApplicationContext private val context: Context
){

    private val TAG = "STYLE IMAGE REPOSITORY"

    fun getStyleImages() : Result<List<StyleImage>>{
        return try {
            // A null folder listing throws at !! and is caught below.
            Result.Success(context.assets.list("styleimages")!!.map { StyleImage(
                name = it.substringBeforeLast("."),
                uri = Uri.parse("file:///android_asset/styleimages/$it")
            )})
        }catch (e : Exception){
            Log.d(TAG,"something went wrong: ${e.message}")
            Result.Error(e)
        }

    }
}
