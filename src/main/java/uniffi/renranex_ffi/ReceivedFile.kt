/*
 * Pairs a FileEntry with an optional sender name and a verified flag.
 */
package uniffi.renranex_ffi

data class ReceivedFile (
    var entry: FileEntry, 
    var senderName: kotlin.String?, 
    var senderVerified: kotlin.Boolean
) {
    companion object
}
