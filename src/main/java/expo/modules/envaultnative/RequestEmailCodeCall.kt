/*
 * Requests an email code for the given address and passes the vault's nullable String result
 * straight back.
 */
package expo.modules.envaultnative

internal class RequestEmailCodeCall(
  private val module: RenranexNativeModule,
  private val email: String,
) : () -> String? {
  override fun invoke(): String? = module.requireVault().requestEmailCode(email)
}
