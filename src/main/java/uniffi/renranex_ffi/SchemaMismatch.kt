/*
 * Pairs a found unsigned value with the supported one, both mutable.
 */
package uniffi.renranex_ffi

data class SchemaMismatch (
    var `found`: kotlin.UInt, 
    var `supported`: kotlin.UInt
) {
    companion object
}
