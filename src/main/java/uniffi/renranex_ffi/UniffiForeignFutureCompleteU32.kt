/*
 * Native callback receiving callbackData and a by-value U32 result struct.
 */
package uniffi.renranex_ffi

// Callback for async functions
internal interface UniffiForeignFutureCompleteU32 : com.sun.jna.Callback {
    fun callback(callbackData: Long, result: UniffiForeignFutureResultU32.UniffiByValue)
}
