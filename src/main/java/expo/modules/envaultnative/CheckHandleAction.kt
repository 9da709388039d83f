/*
 * Returns checkHandle's Boolean result for the handle at the given server URL, without touching
 * the module or any vault.
 */
package expo.modules.envaultnative

import uniffi.renranex_ffi.checkHandle

internal class CheckHandleAction(
  private val serverUrl: String,
  private val handle: String
) : () -> Boolean {
  override fun invoke(): Boolean = checkHandle(serverUrl, handle)
}
