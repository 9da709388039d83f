/*
 * Fetches the chat overview from the vault and converts each entry with toMap, keeping the list
 * order.
 */
package expo.modules.envaultnative

internal class ChatOverviewCall(
  private val module: RenranexNativeModule,
) : () -> List<Map<String, Any?>> {
  override fun invoke(): List<Map<String, Any?>> =
    module.requireVault().chatOverview().map { toMap(it) }
}
