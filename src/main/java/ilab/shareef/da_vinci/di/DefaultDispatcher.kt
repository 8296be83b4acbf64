/*
 * Qualifier annotation for marking a dependency as the default dispatcher.
 */
package ilab.shareef.da_vinci.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class DefaultDispatcher
