/*
 * Native callback receiving callbackData and a by-value RustBuffer result struct to complete.
 */
package uniffi.renranex_ffi

// Callback for async functions
internal interface UniffiForeignFutureCompleteRustBuffer : com.sun.jna.Callback {
    fun callback(callbackData: Long, result: UniffiForeignFutureResultRustBuffer.UniffiByValue)
}
