@file:JvmName("ResultKt")

package ilab.shareef.da_vinci.result

/**
 * Null for Error, so a null alone cannot tell Error from Success(null).
 */
val <T> Result<T>.data: T?
    get() {
        return (this as? Result.Success<T>)?.data
    }
