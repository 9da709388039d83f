/*
 * Pairs an optional email address with whether it is verified.
 */
package uniffi.renranex_ffi

/**
 * メールアドレス状態
 */
data class EmailStatus(
    var `email`: String?, 
    var `verified`: Boolean, 
) {
    companion object
}
