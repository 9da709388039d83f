/*
 * Bundles a file id, name, mime type, bytes and optional views-left count.
 */
package uniffi.renranex_ffi

data class OpenedView (
    var fileId: kotlin.String, 
    var name: kotlin.String, 
    var mime: kotlin.String, 
    var data: ByteArray, 
    var viewsLeft: kotlin.Int?
) {
    companion object
}
