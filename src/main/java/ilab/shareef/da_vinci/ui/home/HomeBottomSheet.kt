/*
 * Shows a bottom sheet that lets the user choose a content image from the gallery or the camera,
 * crop it, and pass the cropped image to the caller. Both sources feed one crop launcher, whose
 * successful result goes to setContentImage and then closes the sheet through onHideClicked. The
 * camera path uses state held by the caller: a temporary URI is stored with setTempImageUri before
 * capture and read back with getTempImageUri when capture returns. Each button first checks
 * permissions and, if any are missing, launches a permission request instead of a picker.
 */
package ilab.shareef.da_vinci.ui.home

import android.Manifest
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.filled.Remove
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import com.google.accompanist.insets.navigationBarsPadding
import ilab.shareef.da_vinci.R
import ilab.shareef.da_vinci.ui.components.ColumnButton
import ilab.shareef.da_vinci.ui.utils.CaptureImageContract
import ilab.shareef.da_vinci.ui.utils.permissionStatus
import ilab.shareef.da_vinci.utils.ImageUtils

/**
 * The same name is passed to ImageUtils.createTempImageUri on every camera tap.
 */
private const val CAMERA_IMG_FILE_NAME = "ilab-davinci-image.tmp"

@Composable
fun ColumnScope.HomeBottomSheet(
    onHideClicked: () -> Unit,
    setContentImage: (Uri) -> Unit,
    setTempImageUri: (Uri) -> Unit,
    getTempImageUri: () -> Uri?
) {
    val photoLibraryIcon = Icons.Default.PhotoLibrary
    val photoCameraIcon = Icons.Default.PhotoCamera
    val colors = MaterialTheme.colors
    val iconColor =
        animateColorAsState(targetValue = colors.onSurface).value
    val context = LocalContext.current
    // The result callback is empty, so granting permissions does not open a picker; the user has
    // to tap the button again.
    val requestMultiplePermissions = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {}
    // Both the gallery and camera flows end here.
    val cropContentImage = rememberLauncherForActivityResult(
        CropImageContract()
    ) {
        // The image is set and the sheet hidden only when cropping succeeds and uriContent is
        // non-null; a successful result with a null uriContent does nothing.
        if (it.isSuccessful) {
            it.uriContent?.let { uri ->
                setContentImage(uri)
                onHideClicked()
            }
        } else {
            // On failure the error is only logged and the sheet stays open.
            Log.e("HomeBottomSheet", "${it.error}")
        }
    }
    // GetContent returns null when the user backs out of the picker, and the let block then skips
    // cropping.
    val pickContentImageFromGallery = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        uri?.let {
            // Gallery images are cropped with guidelines on and saved as JPEG, the same options
            // the camera path uses.
            cropContentImage.launch(
                CropImageContractOptions(
                    it,
                    CropImageOptions(
                        guidelines = CropImageView.Guidelines.ON,
                        outputCompressFormat = Bitmap.CompressFormat.JPEG
                    )
                )
            )
        }
    }
    // The callback does not read its own result argument; it crops whatever URI getTempImageUri
    // returns. This is why setTempImageUri must run before launch.
    val pickContentImageFromCamera =
        rememberLauncherForActivityResult(CaptureImageContract()) {
            // If the caller has no temporary URI stored, no crop is launched.
            getTempImageUri()?.let {
                cropContentImage.launch(
                    CropImageContractOptions(
                        it,
                        CropImageOptions(
                            guidelines = CropImageView.Guidelines.ON,
                            outputCompressFormat = Bitmap.CompressFormat.JPEG
                        )
                    )
                )
            }
        }
    HomeBottomSheetHeader(onHideClicked)
    // Gallery and camera buttons share the width evenly. Navigation bar padding keeps them clear
    // of system bars on the start, end and bottom edges.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding(
                start = true,
                end = true,
                bottom = true
            )
            .padding(8.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ColumnButton(
            backgroundColor = Color.Transparent,
            contentColor = colors.onSurface,
            onClick = {
                val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                } else {
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }
                if (permissionStatus(context, permissions)) {
                    pickContentImageFromGallery.launch("image/*")
                } else {
                    // The request always asks for both read and write permissions, whatever check
                    // was used above.
                    requestMultiplePermissions.launch(
                        arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    )
                }
            }
        ) {
            Icon(
                photoLibraryIcon,
                stringResource(R.string.gallery_btn),
                tint = iconColor
            )
            Text(text = stringResource(R.string.gallery_btn), maxLines = 1)
        }
        ColumnButton(
            backgroundColor = Color.Transparent,
            contentColor = colors.onSurface,
            onClick = {
                val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    arrayOf(Manifest.permission.CAMERA)
                } else {
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }
                if (permissionStatus(context, permissions)) {
                    // This call has to come before the launch on the next line, because that
                    // launch and the capture callback both read the URI back through
                    // getTempImageUri.
                    setTempImageUri(
                        ImageUtils.createTempImageUri(
                            context,
                            CAMERA_IMG_FILE_NAME
                        )
                    )
                    // The URI that was just stored is passed as the capture target.
                    pickContentImageFromCamera.launch(getTempImageUri())
                } else {
                    // As in the gallery button, the request always lists both camera and write
                    // permissions.
                    requestMultiplePermissions.launch(
                        arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    )
                }
            }
        ) {
            Icon(
                photoCameraIcon,
                stringResource(R.string.camera_btn),
                tint = iconColor
            )
            Text(text = stringResource(R.string.camera_btn), maxLines = 1)
        }
    }
}

/**
 * Draws the sheet's title bar. Its only action is the hide button, which calls onHideClicked.
 */
@Composable
fun HomeBottomSheetHeader(
    onHideClicked: () -> Unit
) {
    // A black surface with 8.dp elevation sets the header apart from the buttons below it.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = Color.Black,
        elevation = 8.dp
    ) {
        // SpaceBetween puts the title at the start and the hide button at the end.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.select_content_image),
                color = MaterialTheme.colors.onPrimary,
                style = MaterialTheme.typography.body2
            )
            IconButton(
                onClick = onHideClicked,
            ) {
                // The hide icon has a null content description, so accessibility services do not
                // announce it.
                Icon(
                    Icons.Default.Remove,
                    null
                )
            }
        }
    }
}
