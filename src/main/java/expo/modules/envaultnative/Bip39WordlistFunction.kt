/*
 * Returns the BIP-39 wordlist from the native library; the argument array is ignored.
 */
package expo.modules.envaultnative

class Bip39WordlistFunction : (Array<Any?>) -> Any? {
  override fun invoke(it: Array<Any?>): Any? = uniffi.renranex_ffi.bip39Wordlist()
}
