/*
 * Holds a recovery phrase string together with a list of word strings.
 */
package uniffi.renranex_ffi

data class NewVault (
    var recoveryPhrase: kotlin.String, 
    var words: List<kotlin.String>
) {
    companion object
}
