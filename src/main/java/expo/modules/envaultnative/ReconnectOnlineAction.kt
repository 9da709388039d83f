/*
 * Reconnects the vault online with server URL, handle and password, taking the same arguments as
 * LoginOnlineAction; returns nothing.
 */
package expo.modules.envaultnative

internal class ReconnectOnlineAction(
  private val module: RenranexNativeModule,
  private val serverUrl: String,
  private val handle: String,
  private val password: String
) : () -> Unit {
  override fun invoke() {
    module.requireVault().reconnectOnline(serverUrl, handle, password)
  }
}
