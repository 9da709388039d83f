/*
 * Holds one contact as a record of mutable fields; only the handle may be null.
 */
package uniffi.renranex_ffi

/**
 * 連絡先
 */
data class Contact(
    var `id`: String, 
    var `name`: String, 
    var `addedAt`: ULong, 
    var `verified`: Boolean, 
    var `handle`: String?, 
    var `status`: String, 
) {
    companion object
}
