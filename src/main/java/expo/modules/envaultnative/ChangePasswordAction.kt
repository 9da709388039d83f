/*
 * Changes the vault's password to the given value and returns nothing.
 */
package expo.modules.envaultnative

internal class ChangePasswordAction(
  private val module: RenranexNativeModule,
  private val newPassword: String
) : () -> Unit {
  override fun invoke() {
    module.requireVault().changePassword(newPassword)
  }
}
