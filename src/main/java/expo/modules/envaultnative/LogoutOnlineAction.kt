/*
 * Logs the vault out of its online session; takes no arguments.
 */
package expo.modules.envaultnative

internal class LogoutOnlineAction(private val module: RenranexNativeModule) : () -> Unit {
  override fun invoke() {
    module.requireVault().logoutOnline()
  }
}
