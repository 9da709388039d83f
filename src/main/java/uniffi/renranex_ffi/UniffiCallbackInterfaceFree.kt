package uniffi.renranex_ffi

// Callback function to free a foreign callback interface.
internal interface UniffiCallbackInterfaceFree : com.sun.jna.Callback {
    /**
     * No return value, so failures here cannot reach the caller.
     */
    fun callback(handle: Long)
}
