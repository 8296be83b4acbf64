/*
 * Renders the result screen's bottom bar with back, save and share buttons, and routes each tap by
 * whether saveImageViewState.data already holds a saved image Uri. With a Uri, save shows its path
 * in a snackbar and share opens a chooser through launchShareActivity. Without one, both buttons
 * call onSaveResult for FREE filters (false from save, true from share) or open the purchase
 * dialog for OnDEVICE and PRO filters. A share flag set in the state by the caller is consumed on
 * the next composition of this bar.
 */
package ilab.shareef.da_vinci.ui.result

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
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
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.filled.Share
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import ilab.shareef.da_vinci.R
import ilab.shareef.da_vinci.model.FilterType
import ilab.shareef.da_vinci.model.StyleTransferFilter
import ilab.shareef.da_vinci.network.checkIfOnline
import ilab.shareef.da_vinci.ui.components.ColumnButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ResultBottomBar(
    scaffoldState: ScaffoldState,
    scope: CoroutineScope,
    filter: StyleTransferFilter?,
    saveImageViewState: SaveImageViewState,
    setSaveImageViewState: (SaveImageViewState) -> Unit,
    onSaveResult: (Boolean) -> Unit,
    setShowPurchaseDialog: (Boolean) -> Unit,
    retryBillingConnection:() -> Unit,
    upPress: () -> Unit,
    modifier: Modifier = Modifier
) {
    val arrowBackIcon = Icons.Default.ArrowBack
    val saveIcon = Icons.Default.Save
    val shareIcon = Icons.Default.Share
    val contentColor = MaterialTheme.colors.onSurface
    // The tint animates toward the theme's onSurface color, so a theme switch fades the icons
    // rather than snapping them.
    val iconColor by animateColorAsState(targetValue = contentColor)
    val context = LocalContext.current
    // A pending share request is consumed once and the image is shared right away
    if (saveImageViewState.share) {
        // This runs directly in the composable body, not in an effect, so the flag is cleared
        // through the caller first; once the state comes back with share false, later
        // recompositions skip this block instead of reopening the chooser.
        setSaveImageViewState(saveImageViewState.copy(share = false))
        // When data is null the request is simply dropped: the flag has already been cleared and
        // no chooser opens.
        saveImageViewState.data?.let {
            launchShareActivity(context, it)
            Log.e("ResultBottomBar", "Image Shared")
        }
    }


    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Divider()

        // With SpaceBetween and three children, back sits at the start, save in the middle and
        // share at the end of the fixed 60dp row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .wrapContentHeight()
                .padding(horizontal = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ColumnButton(
                onClick = upPress,
                backgroundColor = Color.Transparent,
                contentColor = contentColor
            ) {
                Icon(
                    imageVector = arrowBackIcon,
                    contentDescription = stringResource(id = R.string.back_btn),
                    tint = iconColor
                )
                Text(text = stringResource(id = R.string.back_btn), maxLines = 1)
            }

            // A non-null data means the image was already saved, so the save button only reports
            // where it went.
            ColumnButton(onClick = {
                if (saveImageViewState.data != null) {
                    scope.launch {
                        // showSnackbar suspends until the snackbar is dismissed or times out,
                        // which is why it is launched in the supplied scope rather than called
                        // from the click handler.
                        scaffoldState.snackbarHostState.showSnackbar("Saved Image Location: ${saveImageViewState.data.path}", "HIDE", SnackbarDuration.Short)
                    }
                } else {
                    // The billing connection is retried only when checkIfOnline reports a
                    // connection; the filter branch below runs either way.
                    if(checkIfOnline(context)){
                        retryBillingConnection()
                    }
                    // A null filter or any other type lands in the empty else, so the tap does
                    // nothing.
                    when (filter?.type) {
                        FilterType.FREE -> onSaveResult(false)
                        FilterType.OnDEVICE -> {
                            setShowPurchaseDialog(true)
                        }
                        FilterType.PRO -> {
                            setShowPurchaseDialog(true)
                        }
                        else -> {}
                    }
                }
            }, backgroundColor = Color.Transparent, contentColor = contentColor) {
                Icon(
                    imageVector = saveIcon,
                    contentDescription = stringResource(id = R.string.save_btn),
                    tint = iconColor
                )
                Text(text = stringResource(id = R.string.save_btn), maxLines = 1)
            }

            // Same branching as the save button, except that an already saved image is shared at
            // once and FREE filters pass true to onSaveResult.
            ColumnButton(onClick = {
                if (saveImageViewState.data != null) {
                    launchShareActivity(context, saveImageViewState.data)
                    Log.e("ResultBottomBar", "Image Shared")
                } else {
                    if(checkIfOnline(context)){
                        retryBillingConnection()
                    }
                    when (filter?.type) {
                        FilterType.FREE -> onSaveResult(true)
                        FilterType.OnDEVICE -> {
                            setShowPurchaseDialog(true)
                        }
                        FilterType.PRO -> {
                            setShowPurchaseDialog(true)
                        }
                        else -> {}
                    }
                }
            }, backgroundColor = Color.Transparent, contentColor = contentColor) {
                Icon(
                    imageVector = shareIcon,
                    contentDescription = stringResource(id = R.string.share_btn),
                    tint = iconColor
                )
                Text(text = stringResource(id = R.string.share_btn), maxLines = 1)
            }
        }
    }
}

/**
 * Wraps an ACTION_SEND intent carrying the Uri as EXTRA_STREAM with MIME type image/jpeg in a
 * chooser titled "Select" and starts it with no options bundle.
 */
fun launchShareActivity(context: Context, uri: Uri) {
    val shareIntent: Intent = Intent().apply {
        action = Intent.ACTION_SEND
        type = "image/jpeg"
        putExtra(Intent.EXTRA_STREAM, uri)
    }
    ContextCompat.startActivity(context, Intent.createChooser(shareIntent, "Select"), null)
}
