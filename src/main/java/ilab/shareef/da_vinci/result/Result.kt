/*
 * Wraps an outcome as Success or Error; the data extension returns the Success payload, or null
 * for an Error.
 */
package ilab.shareef.da_vinci.result

sealed class Result<out R> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()
}

val <T> Result<T>.data: T?
    get() {
        return (this as? Result.Success<T>)?.data
    }
