/*
 * Mutable record of a remote login: flag, state text, optional server, handle, message.
 */
package uniffi.renranex_ffi

data class RemoteStatus (
    var `loggedIn`: kotlin.Boolean, 
    var `state`: kotlin.String, 
    var `serverUrl`: kotlin.String?, 
    var `handle`: kotlin.String?, 
    var `message`: kotlin.String?
) {
    companion object
}
