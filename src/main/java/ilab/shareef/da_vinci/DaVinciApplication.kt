/*
 * Makes the app's Application class the root of Hilt dependency injection.
 */
package ilab.shareef.da_vinci

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

/**
 * The annotation argument names the class Hilt_DaVinciApplication extends.
 */
@HiltAndroidApp(Application::class)
class DaVinciApplication : Hilt_DaVinciApplication()
