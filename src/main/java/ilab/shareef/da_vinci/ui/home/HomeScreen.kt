/*
 * Builds the home screen of a style-transfer app from the state of three view models: one for the
 * home screen, one for style images and one for pro filters. The public HomeScreen collects their
 * flows and LiveData, then reacts to them during composition: it navigates on when a result is
 * ready, shows a loading dialog, and applies a chosen pro filter. It then wraps a private
 * HomeScreen overload in a modal bottom sheet. That overload lays out a Scaffold whose slots
 * receive plain values plus view-model method references, so child composables change state only
 * through those callbacks. HomeAppBar flips the dark-theme and info-dialog flags owned by the
 * caller.
 */
package ilab.shareef.da_vinci.ui.home

import android.net.Uri
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.NightsStay
import androidx.compose.material.icons.filled.WbSunny
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.insets.statusBarsPadding
import ilab.shareef.da_vinci.R
import ilab.shareef.da_vinci.model.FilterType
import ilab.shareef.da_vinci.model.StyleImage
import ilab.shareef.da_vinci.model.StyleTransferFilter
import ilab.shareef.da_vinci.ui.components.LoadingDialog
import ilab.shareef.da_vinci.ui.profilters.ProFiltersViewModel
import ilab.shareef.da_vinci.ui.styleimages.StyleViewModel
import kotlinx.coroutines.launch

@Composable
fun HomeScreen(
    isDarkTheme: MutableState<Boolean>,
    showInfoDialog: MutableState<Boolean>,
    showContentImgMissingDialog: MutableState<Boolean>,
    showStyleImgMissingDialog: MutableState<Boolean>,
    styleViewModel: StyleViewModel,
    proFiltersViewModel: ProFiltersViewModel,
    model: HomeViewModel = viewModel(),
    onModelExcFinished: () -> Unit,
    onStyleImgLibClicked: () -> Unit
) {

    // collectAsState subscribes to each StateFlow, so any new emission recomposes this function
    // and re-runs the checks below.
    val contentImg = model.contentImage.collectAsState()
    val styleImg = model.styleImage.collectAsState()
    // resultImg is LiveData, so it goes through observeAsState, whose value starts as the
    // LiveData's current value and may be null.
    val resultImg = model.resultImg.observeAsState()
    val stModelExcViewState = model.stModelExcViewState.collectAsState()
    val styleImages = styleViewModel.styleImages.collectAsState()

    //used for bottom sheet container
    val sheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)
    // The scope is tied to this composition and is cancelled when HomeScreen leaves it; the
    // sheet's close callback uses it to call the suspending sheetState.hide().
    val coroutineScope = rememberCoroutineScope()

    // Receives the imageUri of selected style from proFiltersViewModel
    val proFilterState = proFiltersViewModel.proFilterViewState.collectAsState()

    //When the result image becomes non-null and hasCompleted is true
    // it navigates to the result screen through onModelExcFinished
    if (resultImg.value != null && stModelExcViewState.value.hasCompleted) {
        // This check runs directly in composition, not in an effect. Resetting first turns
        // hasCompleted back to false, so the next recomposition does not call onModelExcFinished
        // again while resultImg is still non-null.
        model.resetSTModelExcViewState()
        onModelExcFinished()
    }

    //Display progress indicator when model execution is in progress
    if (stModelExcViewState.value.loading) {
        // The dialog exists only while loading is true and disappears on the recomposition after
        // it turns false.
        LoadingDialog(title = stringResource(R.string.ai_model_running))
    }

    //Execute when image from Pro Drop Down is selected
    if (proFilterState.value.executeSTModel) {
        // If the uri is null, nothing in this block is applied.
        val imgUri = proFilterState.value.uri
        if (imgUri != null) {
            //update the Style Image
            //Create a new StyleTransferFilter object from the selected pro filter image
            model.setStyleImage(StyleTransferFilter(imgUri, FilterType.PRO))
            // Clearing the pro-filter state turns executeSTModel off, so a later recomposition
            // does not set the style and run the model a second time.
            proFiltersViewModel.resetProFilterViewState()

            //If user has selected styleImage from StyleImage library then deselect it
            if (styleViewModel.getStyleImageResetStatus()) {
                // The library selection is cleared only when getStyleImageResetStatus() returns
                // true.
                styleViewModel.resetSelectedStyle()
            }

            // Without a content image the model is not run and the missing-image dialog flag is
            // set instead. The pro filter has already been stored as the style image, so a later
            // run uses it.
            if (contentImg.value == null) {
                showContentImgMissingDialog.value = true
            } else {
                //generate new result image by passing new style and previous content Image
                model.onExecuteSTModel()
            }
        }
    }


    val shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
    // The sheet gets a hide callback, setters for the content image and the temporary image uri,
    // and a lambda that reads model.tempImageUri when called rather than when composed.
    ModalBottomSheetLayout(
        sheetContent = {
            HomeBottomSheet(
                { coroutineScope.launch { sheetState.hide() } },
                model::setContentImage,
                model::setTempImageUri,
                { model.tempImageUri }
            )
        },
        sheetState = sheetState,
        sheetShape = shape,
    ) {
        // The private overload receives unwrapped .value snapshots. Reading them here keeps this
        // function recomposing when they change.
        HomeScreen(
            contentImg.value, styleImg.value, styleImages.value, isDarkTheme, showInfoDialog,
            showContentImgMissingDialog, showStyleImgMissingDialog, styleViewModel, model, sheetState, onStyleImgLibClicked
        )
    }
}

@Composable
private fun HomeScreen(
    uri: Uri?,
    filter: StyleTransferFilter?,
    list: List<StyleImage>, // List of all the styles
    isDarkTheme: MutableState<Boolean>,
    showInfoDialog: MutableState<Boolean>,
    showContentImgMissingDialog: MutableState<Boolean>,
    showStyleImgMissingDialog: MutableState<Boolean>,
    styleViewModel: StyleViewModel,
    model: HomeViewModel,
    sheetState: ModalBottomSheetState,
    onStyleImgLibClicked: () -> Unit
) {
    // statusBarsPadding comes from the accompanist insets library and keeps the whole Scaffold
    // below the status bar. The bottom bar and content receive the same view-model method
    // references, so selecting or running a style from either goes through the same HomeViewModel
    // state. The content is padded by the Scaffold's inner padding, so it does not sit under the
    // top or bottom bar.
    Scaffold(
        modifier = Modifier.statusBarsPadding(),
        topBar = {
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                elevation = 16.dp, //Shadow to TopAppBar
            ) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    HomeAppBar(
                        isDarkTheme = isDarkTheme,
                        showInfoDialog = showInfoDialog
                    )
                }
            }
        },
        bottomBar = {
            HomeBottomBar(
                contentImage = uri,
                styleImage = filter,
                showContentImgMissingDialog = showContentImgMissingDialog,
                showStyleImgMissingDialog = showStyleImgMissingDialog,
                setStyleImage = model::setStyleImage,
                onExecuteSTModel = model::onExecuteSTModel,
                resetSelectedStyle = styleViewModel::resetSelectedStyle,
                getStyleImageResetStatus = styleViewModel::getStyleImageResetStatus,
                onStyleImgLibClicked = onStyleImgLibClicked
            )
        },
        content = { innerPaddingValues ->
            HomeContent(
                isDarkTheme,
                uri = uri,
                filter = filter,
                styleImages = list,
                bottomSheetState = sheetState,
                setStyleImage = model::setStyleImage,
                onStyleSelected = styleViewModel::onStyleSelected,
                onExecuteSTModel = model::onExecuteSTModel,
                modifier = Modifier.padding(innerPaddingValues)
            )
        },
    )
}

/**
 * Lays out a 56dp row with an info button, the app logo and a theme toggle spread apart by
 * SpaceBetween. It writes straight into the caller's MutableState flags, so every reader of them
 * recomposes.
 */
@Composable
internal fun HomeAppBar(
    isDarkTheme: MutableState<Boolean>,
    showInfoDialog: MutableState<Boolean>
) {
    // onSurface changes when the theme flips, and animateColorAsState turns that into an animated
    // tint, so all three icons fade to the new colour instead of jumping.
    val iconTint = animateColorAsState(
        targetValue = MaterialTheme.colors.onSurface
    )
    Row(
        Modifier
            .fillMaxWidth()
            .height(56.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // This button only sets the flag to true; the dialog it triggers is shown and dismissed
        // elsewhere.
        IconButton(onClick = { showInfoDialog.value = true }) {
            Icon(
                imageVector = Icons.Default.Info,
                contentDescription = stringResource(R.string.menu_items),
                tint = iconTint.value
            )
        }
        //App logo vector
        Icon(
            painter = painterResource(R.drawable.ic_da_vinci),
            contentDescription = stringResource(R.string.app_name),
            Modifier
                .size(130.dp)
                .padding(start = 16.dp),
            tint = iconTint.value
        )

        //Dark Theme button, switches Theme
        val iconVector = if (isDarkTheme.value) {
            // The moon icon shows while the dark theme is on, and the sun icon while it is off.
            Icons.Default.NightsStay
        } else {
            Icons.Default.WbSunny
        }
        // Negating the shared flag switches the theme for every composable that reads isDarkTheme.
        IconButton(
            onClick = {
                isDarkTheme.value = !isDarkTheme.value
            }
        ) {
            Icon(
                imageVector = iconVector,
                contentDescription = stringResource(
                    if (isDarkTheme.value) {
                        // The description names the action the tap performs, so in dark theme it
                        // points to the light theme and vice versa.
                        R.string.light_theme_content_description
                    } else {
                        R.string.dark_theme_content_description
                    }
                ),
                tint = iconTint.value
            )
        }
    }
}
