/*
 * Returns the safety number string the vault gives for the contact id.
 */
package expo.modules.envaultnative

internal class SafetyNumberAction(
  private val module: RenranexNativeModule,
  private val contactId: String
) : () -> String {
  override fun invoke(): String = module.requireVault().safetyNumber(contactId)
}
