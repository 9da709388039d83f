/*
 * Logs the vault in online with server URL, handle and password, and returns nothing.
 */
package expo.modules.envaultnative

internal class LoginOnlineAction(
  private val module: RenranexNativeModule,
  private val serverUrl: String,
  private val handle: String,
  private val password: String
) : () -> Unit {
  override fun invoke() {
    module.requireVault().loginOnline(serverUrl, handle, password)
  }
}
