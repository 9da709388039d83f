package uniffi.renranex_ffi

/**
 * One file of the vault; location is "local", "cloud" or "both".
 */
data class FileEntry (
    var `id`: kotlin.String, 
    var `name`: kotlin.String, 
    var `mime`: kotlin.String, 
    var `size`: kotlin.ULong, 
    var `encryptedSize`: kotlin.ULong, 
    var `createdAt`: kotlin.ULong, 
    var `location`: kotlin.String
) {
    companion object
}
