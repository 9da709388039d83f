package uniffi.renranex_ffi

/**
 * A transfer received from another user; maxViews and expiresAt are set on controlled ones.
 */
data class InboxItem (
    var `id`: kotlin.String, 
    var `fromHandle`: kotlin.String, 
    var `fileId`: kotlin.String, 
    var `name`: kotlin.String?, 
    var `mime`: kotlin.String?, 
    var `size`: kotlin.ULong, 
    var `createdAt`: kotlin.String, 
    var `claimed`: kotlin.Boolean, 
    var `senderName`: kotlin.String?, 
    var `senderVerified`: kotlin.Boolean, 
    var `controlled`: kotlin.Boolean, 
    var `maxViews`: kotlin.Int?, 
    var `expiresAt`: kotlin.String?, 
    var `viewCount`: kotlin.Int
) {
    companion object
}
