/*
 * Polls the vault for messages and returns its numeric result as an Int.
 */
package expo.modules.envaultnative

internal class PollMessagesCall(
  private val module: RenranexNativeModule,
) : () -> Int {
  override fun invoke(): Int = module.requireVault().pollMessages().toInt()
}
