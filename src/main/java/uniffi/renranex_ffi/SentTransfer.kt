/*
 * Mutable record of a sent transfer: recipient, file, size, claim flag, optional view limit and
 * expiry, view count.
 */
package uniffi.renranex_ffi

data class SentTransfer (
    var `id`: kotlin.String, 
    var `to`: kotlin.String, 
    var `fileId`: kotlin.String, 
    var `size`: kotlin.ULong, 
    var `createdAt`: kotlin.String, 
    var `claimed`: kotlin.Boolean, 
    var `maxViews`: kotlin.Int?, 
    var `expiresAt`: kotlin.String?, 
    var `viewCount`: kotlin.Int, 
    var `lastOpenedAt`: kotlin.String?
) {
    companion object
}
