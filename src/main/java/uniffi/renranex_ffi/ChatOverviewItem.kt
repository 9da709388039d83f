package uniffi.renranex_ffi

/**
 * Everything the contact list needs in one read.
 * `handle` may be null. `lastText` is the newest message's preview or null.
 */
data class ChatOverviewItem (
    var `contactId`: kotlin.String, 
    var `name`: kotlin.String, 
    var `handle`: kotlin.String?, 
    var `verified`: kotlin.Boolean, 
    var `status`: kotlin.String, 
    var `lastText`: kotlin.String?, 
    var `lastTs`: kotlin.ULong, 
    /**
     * Inbound unread count.
     */
    var `unread`: kotlin.UInt, 
    /**
     * Live AI pairing with this contact.
     */
    var `aiLive`: kotlin.Boolean, 
    /**
     * The peer invited our AI and it hasn't been turned on yet.
     */
    var `aiInvited`: kotlin.Boolean
) {
    
    /**
     * The empty companion gives a receiver for extensions. unread is a UInt, so subtracting past
     * zero wraps to a huge value instead of going negative.
     */
    companion object
}
