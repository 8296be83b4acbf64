package ilab.shareef.da_vinci.ui.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract

/** Opens the camera, which writes the picture to the given Uri; the result tells whether it did. */
class CaptureImageContract : ActivityResultContract<Uri?, Boolean>() {
    override fun createIntent(context: Context, input: Uri?): Intent =
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, input)

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean =
        resultCode == Activity.RESULT_OK
}
