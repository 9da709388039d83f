/*
 * Native callback receiving callbackData and a by-value F32 result struct.
 */
package uniffi.renranex_ffi

// Callback for async functions
internal interface UniffiForeignFutureCompleteF32 : com.sun.jna.Callback {
    fun callback(callbackData: Long, result: UniffiForeignFutureResultF32.UniffiByValue)
}
