/*
 * Lists the vault's contacts and converts each through toMap, keeping their order.
 */
package expo.modules.envaultnative

internal class ListContactsAction(
  private val module: RenranexNativeModule
) : () -> List<Map<String, Any?>> {
  override fun invoke(): List<Map<String, Any?>> =
    module.requireVault().listContacts().map { toMap(it) }
}
