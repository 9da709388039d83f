/*
 * Declares a singleton object with no members; only its identity is usable.
 */
package uniffi.renranex_ffi

object NoHandle {
}
