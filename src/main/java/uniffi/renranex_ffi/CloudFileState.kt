/*
 * Pairs a FileEntry with whether its ciphertext is stored locally.
 */
package uniffi.renranex_ffi

data class CloudFileState (
    var `entry`: FileEntry, 
    /**
     * Ciphertext present locally.
     */
    var `presentLocally`: kotlin.Boolean
) {
    
    companion object
}
