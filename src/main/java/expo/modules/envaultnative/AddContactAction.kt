/*
 * Adds a contact with the given name and code to the module's vault and returns the new contact
 * passed through toMap.
 */
package expo.modules.envaultnative

internal class AddContactAction(
  private val module: RenranexNativeModule,
  private val name: String,
  private val code: String
) : () -> Map<String, Any?> {
  override fun invoke(): Map<String, Any?> =
    toMap(module.requireVault().addContact(name, code))
}
