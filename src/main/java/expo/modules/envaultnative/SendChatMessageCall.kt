/*
 * Sends a text message to one contact and returns the vault's result converted by toMap.
 */
package expo.modules.envaultnative

internal class SendChatMessageCall(
  private val module: RenranexNativeModule,
  private val contactId: String,
  private val text: String,
) : () -> Map<String, Any?> {
  override fun invoke(): Map<String, Any?> =
    toMap(module.requireVault().sendChatMessage(contactId, text))
}
