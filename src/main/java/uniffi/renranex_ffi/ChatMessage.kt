package uniffi.renranex_ffi

/**
 * One message as the UI needs it. `ts`/`at` are unsigned timestamps.
 * `citations` is a string holding the keys the answerer cited.
 */
data class ChatMessage (
    var `id`: kotlin.String, 
    var `direction`: kotlin.String, 
    var `text`: kotlin.String, 
    var `ts`: kotlin.ULong, 
    var `at`: kotlin.ULong, 
    var `kind`: kotlin.String, 
    var `shared`: kotlin.Boolean, 
    var `citations`: kotlin.String
) {
    
    /**
     * The empty companion gives ChatMessage.Companion as a receiver for extension functions.
     */
    companion object
}
