/*
 * Sealed result type with four states: Success carrying a value, Error wrapping an exception,
 * Failure holding a code and optional message, and a Loading singleton.
 */
package app.model

sealed class Result<out R> {

    data class Success<out T>(val value: T) : Result<T>() {

        override fun toString(): String = "Success(data=$value)"

    }

    data class Error(val exception: Exception) : Result<Nothing>() {

        override fun toString(): String = "Error(exception=$exception)"

    }

    data class Failure(
        val code: Int,
        val message: String?,
    ) : Result<Nothing>() {

        override fun toString(): String = "Exception(code=$code, msg=$message)"
    }

    /**
     * As Result<Nothing>, Loading fits any Result<R>.
     */
    object Loading : Result<Nothing>()

    /**
     * The data classes override toString themselves, so only Loading prints through this when.
     */
    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$value]"
            is Error -> "Error[exception=$exception]"
            is Failure -> "Exception[code=$code msg=$message]"
            Loading -> "Loading"
        }
    }
}
