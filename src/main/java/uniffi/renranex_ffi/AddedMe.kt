/*
 * Pairs a handle with whether it was already a contact.
 */
package uniffi.renranex_ffi

data class AddedMe (
    var `handle`: kotlin.String, 
    var `alreadyContact`: kotlin.Boolean
) {
    
    companion object
}
