/*
 * Declines the pending contact request from one handle, and the call returns no value.
 */
package expo.modules.envaultnative

internal class DeclineContactRequestCall(
  private val module: RenranexNativeModule,
  private val handle: String,
) : () -> Unit {
  override fun invoke() {
    module.requireVault().declineContactRequest(handle)
  }
}
