/*
 * Mutable record of vault counts, byte usage, a nullable quota and identity code.
 */
package uniffi.renranex_ffi

data class VaultStats (
    var `fileCount`: kotlin.UInt, 
    var `contactCount`: kotlin.UInt, 
    var `usedBytes`: kotlin.ULong, 
    var `quotaBytes`: kotlin.ULong?, 
    var `identityCode`: kotlin.String
) {
    companion object
}
