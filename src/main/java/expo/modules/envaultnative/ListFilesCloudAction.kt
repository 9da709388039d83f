/*
 * Fetches the vault's cloud file list and converts each item through toMap, keeping order.
 */
package expo.modules.envaultnative

internal class ListFilesCloudAction(
  private val module: RenranexNativeModule
) : () -> List<Map<String, Any?>> {
  override fun invoke(): List<Map<String, Any?>> =
    module.requireVault().listFilesCloud().map { toMap(it) }
}
