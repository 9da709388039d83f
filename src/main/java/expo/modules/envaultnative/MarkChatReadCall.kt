/*
 * Marks one contact's chat as read and returns the vault's numeric result as an Int.
 */
package expo.modules.envaultnative

internal class MarkChatReadCall(
  private val module: RenranexNativeModule,
  private val contactId: String,
) : () -> Int {
  override fun invoke(): Int = module.requireVault().markChatRead(contactId).toInt()
}
