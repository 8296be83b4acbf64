/*
 * Draws the home screen's bottom bar: a divider over a row with a gallery button, a style-library
 * button and a run button. The gallery button checks storage permissions with permissionStatus,
 * then opens the system image picker. A picked Uri is wrapped as an on-device StyleTransferFilter
 * and handed up through setStyleImage, and the model runs at once when a content image already
 * exists. The run button calls onExecuteSTModel only when both images are present; otherwise it
 * sets one of the caller's two dialog flags. The caller owns all state, and the bar writes back
 * only through callbacks and those two MutableState values.
 */
package ilab.shareef.da_vinci.ui.home

import android.net.Uri
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhotoAlbum
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ilab.shareef.da_vinci.R
import ilab.shareef.da_vinci.model.FilterType
import ilab.shareef.da_vinci.model.StyleTransferFilter
import ilab.shareef.da_vinci.ui.components.ColumnButton
import ilab.shareef.da_vinci.ui.utils.permissionStatus

/**
 * contentImage and styleImage are read only; the bar never changes them, so they show the caller's
 * values as of this composition.
 */
@Composable
fun HomeBottomBar(
    contentImage: Uri?,
    styleImage: StyleTransferFilter?,
    showContentImgMissingDialog: MutableState<Boolean>,
    showStyleImgMissingDialog: MutableState<Boolean>,
    setStyleImage: (StyleTransferFilter) -> Unit,
    onExecuteSTModel: () -> Unit,
    resetSelectedStyle: () -> Unit,
    getStyleImageResetStatus: () -> Boolean,
    onStyleImgLibClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {

    val photoLibIcon = Icons.Default.PhotoLibrary
    val photoAlbumIcon = Icons.Default.PhotoAlbum

    // Animating the tint makes the icon colour fade, rather than jump, when the theme's onSurface
    // colour changes.
    val iconTint = animateColorAsState(
        targetValue = MaterialTheme.colors.onSurface
    ).value

    // The context is captured here because the click lambdas run outside composition, where
    // LocalContext cannot be read.
    val context = LocalContext.current

    // Set up a launcher for requesting multiple permissions
    val multiplePermissionsRequestLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions(),
        onResult = { }
    )

    // Set up a launcher for picking an image from the gallery
    val getImageFromGallery = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent(),
    ) { uri ->
        uri?.let {
            // The style is stored before the reset check and the run, so both act after the new
            // filter has been handed to the caller.
            setStyleImage(
                StyleTransferFilter(
                    uri = uri, type = FilterType.OnDEVICE
                )
            )
            // resetSelectedStyle is called only when the caller's status function returns true;
            // otherwise any selected style is left as it is.
            if (getStyleImageResetStatus()) {
                resetSelectedStyle()
            }
            // The style was just set above; styleImage is this composition's older value, so
            // only the content image is checked before the run.
            if (contentImage != null) {
                // This run happens right after a pick, with no press of the run button, so the
                // style-missing dialog is never shown on this path.
                onExecuteSTModel()
            }
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Divider()
        // A fixed 60dp height followed by wrapContentHeight lets the buttons keep their own
        // height, centred in that band; weights 1, 1 and 2 give the run button half the row's
        // width.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .wrapContentHeight()
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceAround
        ) {
            // Button for picking an image from the gallery
            ColumnButton(
                onClick = {
                    val permissions =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // From Android Q onward, only read access has to be granted before the
                            // picker opens.
                            arrayOf(
                                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            )
                        } else {
                            // Below Q, both read and write must be granted. The request launched
                            // on failure always asks for both, and its result is ignored, so after
                            // a grant the user must tap again to open the picker.
                            arrayOf(
                                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                        }
                    if (permissionStatus(context, permissions))
                        getImageFromGallery.launch("image/*")
                    else multiplePermissionsRequestLauncher.launch(
                        arrayOf(
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    )
                },
                modifier = Modifier.weight(1f),
                backgroundColor = Color.Transparent,
                contentColor = MaterialTheme.colors.onSurface,
            ) {
                // The same string resource serves as the icon's accessibility description and the
                // visible label below it.
                Icon(
                    imageVector = photoLibIcon,
                    contentDescription = stringResource(id = R.string.style_gallery),
                    tint = iconTint
                )
                Text(
                    text = stringResource(id = R.string.style_gallery),
                    maxLines = 1
                )
            }

            // Button for opening the style image library
            ColumnButton(
                onClick = { onStyleImgLibClicked() },
                modifier = Modifier.weight(1f),
                backgroundColor = Color.Transparent,
                contentColor = MaterialTheme.colors.onSurface,
            ) {
                Icon(
                    imageVector = photoAlbumIcon,
                    contentDescription = stringResource(id = R.string.style_library),
                    tint = iconTint
                )
                Text(
                    text = stringResource(id = R.string.style_library),
                    maxLines = 1
                )
            }

            // Button for running the style transfer model
            RunButton(
                modifier = Modifier.weight(2f),
                onExecuteSTModel = {
                    if (contentImage != null && styleImage != null) {
                        // The branches check the content image first, so when both images are
                        // missing only the content-image dialog is raised.
                        onExecuteSTModel()
                    } else if (contentImage == null) showContentImgMissingDialog.value = true
                    else if (styleImage == null) showStyleImgMissingDialog.value = true
                }
            )
        }
    }
}
