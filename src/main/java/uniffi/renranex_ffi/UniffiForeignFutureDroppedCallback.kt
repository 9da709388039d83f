package uniffi.renranex_ffi

// Callback invoked with the handle of a dropped foreign future.
internal interface UniffiForeignFutureDroppedCallback : com.sun.jna.Callback {
    /**
     * Receives a handle like the one held in UniffiForeignFutureDroppedCallbackStruct.
     */
    fun callback(handle: Long)
}
