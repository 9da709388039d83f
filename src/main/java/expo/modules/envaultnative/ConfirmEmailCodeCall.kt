/*
 * Passes an email confirmation code to the vault and returns no value to the caller.
 */
package expo.modules.envaultnative

internal class ConfirmEmailCodeCall(
  private val module: RenranexNativeModule,
  private val code: String,
) : () -> Unit {
  override fun invoke() {
    module.requireVault().confirmEmailCode(code)
  }
}
