/*
 * Native callback receiving callbackData and a by-value I8 result struct.
 */
package uniffi.renranex_ffi

// Callback for async functions
internal interface UniffiForeignFutureCompleteI8 : com.sun.jna.Callback {
    fun callback(callbackData: Long, result: UniffiForeignFutureResultI8.UniffiByValue)
}
