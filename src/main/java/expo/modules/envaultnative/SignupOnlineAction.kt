/*
 * Signs up online through the vault with server URL, handle and password; returns nothing.
 */
package expo.modules.envaultnative

internal class SignupOnlineAction(
  private val module: RenranexNativeModule,
  private val serverUrl: String,
  private val handle: String,
  private val password: String
) : () -> Unit {
  override fun invoke() {
    module.requireVault().signupOnline(serverUrl, handle, password)
  }
}
