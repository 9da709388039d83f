/*
 * Defines an exception type that carries only a message string.
 */
package uniffi.renranex_ffi

class InternalException(message: String) : kotlin.Exception(message)
