/*
 * Loads the pro filter list once, when the view model is created, and keeps it with the current
 * filter view state in state flows the screen observes. The repository call runs on the injected
 * dispatcher.
 */
package ilab.shareef.da_vinci.ui.profilters

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ilab.shareef.da_vinci.data.ProFiltersRepository
import ilab.shareef.da_vinci.model.StyleImage
import ilab.shareef.da_vinci.result.Result
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProFiltersViewModel @Inject constructor(
    private val proFiltersRepository: ProFiltersRepository,
    private val defaultDispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Starts empty, so observers see no filters until the load in init succeeds, and still none if
     * it fails.
     */
    private val _proFilters = MutableStateFlow<List<StyleImage>>(listOf())
    val proFilters: StateFlow<List<StyleImage>> get() = _proFilters

    private val _proFilterViewState = MutableStateFlow(ProFilterViewState())
    val proFilterViewState: StateFlow<ProFilterViewState> get() = _proFilterViewState


    init {
        viewModelScope.launch {
            // withContext suspends until the repository returns; the assignment below then runs
            // back in the viewModelScope context.
            val result = withContext(defaultDispatcher) {
                proFiltersRepository.getProFilters()
            }

            // Any other Result subtype is ignored; on error only the exception is logged and the
            // list keeps its previous value.
            if (result is Result.Success) _proFilters.value =
                result.data
            else if (result is Result.Error) Log.e(
                TAG,
                "### ${result.exception}"
            )
        }
    }

    /**
     * Replaces the whole state; the screen passes this in as its setter callback.
     */
    fun setProFilterViewState(state: ProFilterViewState) {
        _proFilterViewState.value = state
    }

    /**
     * Restores a default-constructed state.
     */
    fun resetProFilterViewState() {
        _proFilterViewState.value = ProFilterViewState()
    }

    companion object {
        private const val TAG = "PRO FILTERS VIEW MODEL"
    }
}
