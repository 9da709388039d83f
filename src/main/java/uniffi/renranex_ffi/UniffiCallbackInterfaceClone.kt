package uniffi.renranex_ffi

// Callback function to clone a foreign callback interface.
internal interface UniffiCallbackInterfaceClone : com.sun.jna.Callback {
    /**
     * Takes an existing handle and returns a Long handle for the clone.
     */
    fun callback(handle: Long): Long
}
