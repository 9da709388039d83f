/*
 * Syncs contacts through the vault and returns every resulting entry converted by toMap.
 */
package expo.modules.envaultnative

internal class SyncContactsCall(
  private val module: RenranexNativeModule,
) : () -> List<Map<String, Any?>> {
  override fun invoke(): List<Map<String, Any?>> =
    module.requireVault().syncContacts().map { toMap(it) }
}
