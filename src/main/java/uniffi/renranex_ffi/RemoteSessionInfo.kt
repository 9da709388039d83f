/*
 * Holds a server URL and a token as two mutable strings.
 */
package uniffi.renranex_ffi

data class RemoteSessionInfo (
    var serverUrl: kotlin.String, 
    var token: kotlin.String
) {
    companion object
}
