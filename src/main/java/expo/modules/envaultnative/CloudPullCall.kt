/*
 * Pulls cloud entries from the vault and returns each one converted by toMap, in the order
 * received.
 */
package expo.modules.envaultnative

internal class CloudPullCall(
  private val module: RenranexNativeModule,
) : () -> List<Map<String, Any?>> {
  override fun invoke(): List<Map<String, Any?>> =
    module.requireVault().cloudPull().map { toMap(it) }
}
