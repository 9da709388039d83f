package uniffi.renranex_ffi

/**
 * The 2048 words of the BIP39 English word list.
 */
@Throws(VaultException::class)
fun `bip39Wordlist`(): List<kotlin.String> =
    FfiConverterSequenceString.lift(
        uniffiRustCallWithError(VaultException) { status ->
            UniffiLib.uniffi_renranex_ffi_fn_func_bip39_wordlist(status)
        }
    )

/**
 * True when `handle` is still free on the server at `serverUrl`.
 */
@Throws(VaultException::class)
fun `checkHandle`(`serverUrl`: kotlin.String, `handle`: kotlin.String): kotlin.Boolean =
    FfiConverterBoolean.lift(
        uniffiRustCallWithError(VaultException) { status ->
            UniffiLib.uniffi_renranex_ffi_fn_func_check_handle(
                FfiConverterString.lower(`serverUrl`), FfiConverterString.lower(`handle`), status)
        }
    )

/**
 * Checks the crypto primitives against known-answer vectors and returns a short report.
 */
@Throws(VaultException::class)
fun `verifyCryptoVectors`(`full`: kotlin.Boolean): kotlin.String =
    FfiConverterString.lift(
        uniffiRustCallWithError(VaultException) { status ->
            UniffiLib.uniffi_renranex_ffi_fn_func_verify_crypto_vectors(FfiConverterBoolean.lower(`full`), status)
        }
    )
