/*
 * Reads one page of a contact's chat, passing before and limit to the vault as unsigned values and
 * converting each entry with toMap.
 */
package expo.modules.envaultnative

internal class ListChatCall(
  private val module: RenranexNativeModule,
  private val contactId: String,
  private val before: Int?,
  private val limit: Int,
) : () -> List<Map<String, Any?>> {
  override fun invoke(): List<Map<String, Any?>> =
    module.requireVault().listChat(
      contactId,
      before?.toUInt(),
      limit.toUInt()
    ).map { toMap(it) }
}
