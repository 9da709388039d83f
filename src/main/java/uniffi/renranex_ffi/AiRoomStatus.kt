package uniffi.renranex_ffi

/**
 * The flags are independent vars, and equality compares all five together.
 */
data class AiRoomStatus (
    var `mine`: kotlin.Boolean, 
    var `theirs`: kotlin.Boolean, 
    var `live`: kotlin.Boolean, 
    /**
     * The peer invited us and we haven't turned our side on.
     */
    var `invited`: kotlin.Boolean, 
    /**
     * The peer has turned their AI off / denied it for us.
     */
    var `offByThem`: kotlin.Boolean
) {
    
    companion object
}
