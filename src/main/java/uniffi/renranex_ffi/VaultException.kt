/*
 * Models the errors a vault call across the Rust FFI can raise as a sealed hierarchy of six cases.
 * When a call fails, ErrorHandler.lift hands the error buffer to FfiConverterTypeVaultError, which
 * builds the matching case.
 */
package uniffi.renranex_ffi

sealed class VaultException: kotlin.Exception() {
    
    class BadPassword: VaultException() {
        /**
         * The four cases without fields report an empty message.
         */
        override val message
            get() = ""
    }
    
    class NoVault: VaultException() {
        override val message
            get() = ""
    }
    
    class Locked: VaultException() {
        override val message
            get() = ""
    }
    
    class BadSignature: VaultException() {
        override val message
            get() = ""
    }
    
    class TooNew(
        val `found`: kotlin.UInt, val `supported`: kotlin.UInt) : VaultException() {
        /**
         * The message prints both unsigned values, e.g. found=3 and supported=2 give "found=3,
         * supported=2".
         */
        override val message
            get() = "found=${ `found` }, supported=${ `supported` }"
    }
    
    class Failed(
        val `reason`: kotlin.String) : VaultException() {
        override val message
            get() = "reason=${ `reason` }"
    }
    
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<VaultException> {
        override fun lift(error_buf: RustBuffer.ByValue): VaultException = FfiConverterTypeVaultError.lift(error_buf)
    }
}
