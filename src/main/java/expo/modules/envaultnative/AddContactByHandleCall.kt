/*
 * Adds a contact by handle and name, and returns the vault's reply converted by toMap.
 */
package expo.modules.envaultnative

internal class AddContactByHandleCall(
  private val module: RenranexNativeModule,
  private val handle: String,
  private val name: String,
) : () -> Map<String, Any?> {
  override fun invoke(): Map<String, Any?> =
    toMap(module.requireVault().addContactByHandle(handle, name))
}
