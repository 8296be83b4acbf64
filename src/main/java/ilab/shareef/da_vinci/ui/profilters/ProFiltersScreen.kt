/*
 * Shows the pro filters screen: a scaffold with a centered title bar and, as its body,
 * ProFiltersContent. ProFiltersScreen turns the view model's filter list flow into Compose state,
 * so each new list recomposes the body. It passes the view model's setter as a plain function
 * reference, which lets the content change the filter view state without a reference to the view
 * model itself.
 */
package ilab.shareef.da_vinci.ui.profilters

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.insets.statusBarsPadding
import ilab.shareef.da_vinci.R

@Composable
fun ProFiltersScreen(
    showOnlineCheckingDialog: MutableState<Boolean>,
    proFiltersViewModel: ProFiltersViewModel,
    upPress: () -> Unit,
) {
    // Delegated read of the collected state: the first frame sees the flow's current value, an
    // empty list before loading ends.
    val proFilters by proFiltersViewModel.proFilters.collectAsState()

    // Status bar insets pad the whole scaffold, and the scaffold's innerPadding is then applied to
    // the content so it sits below the top bar.
    Scaffold(
        modifier = Modifier.statusBarsPadding(),
        topBar = { ProFiltersAppBar() }
    ) { innerPadding ->
        ProFiltersContent(
            showOnlineCheckingDialog = showOnlineCheckingDialog,
            proFilters = proFilters,
            setProFilterViewState = proFiltersViewModel::setProFilterViewState,
            upPress = upPress,
            modifier = Modifier.padding(innerPadding)
        )
    }
}


@Composable
fun ProFiltersAppBar() {
    // Fixed 56dp height with centered alignment keeps the title in the middle of the bar whatever
    // its length.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        Text(
            text = stringResource(id = R.string.pro_filters), style = MaterialTheme.typography.h2,
        )
    }
}
