/*
 * Mutable record of vault existence, unlock state and a nullable SchemaMismatch.
 */
package uniffi.renranex_ffi

data class VaultStatus (
    var `exists`: kotlin.Boolean, 
    var `unlocked`: kotlin.Boolean, 
    var `tooNew`: SchemaMismatch?
) {
    companion object
}
