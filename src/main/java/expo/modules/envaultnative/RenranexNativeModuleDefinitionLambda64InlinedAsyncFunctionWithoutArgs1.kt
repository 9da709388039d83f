package expo.modules.envaultnative

/**
 * Ignores the argument array and returns bip39Wordlist() directly.
 */
class RenranexNativeModuleDefinitionLambda64InlinedAsyncFunctionWithoutArgs1 : (Array<Any?>) -> Any? {
  override fun invoke(it: Array<Any?>): Any? = uniffi.renranex_ffi.bip39Wordlist()
}
