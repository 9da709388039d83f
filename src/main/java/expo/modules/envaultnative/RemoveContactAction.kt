/*
 * Removes the contact with the given id from the vault and returns nothing.
 */
package expo.modules.envaultnative

internal class RemoveContactAction(
  private val module: RenranexNativeModule,
  private val id: String
) : () -> Unit {
  override fun invoke() {
    module.requireVault().removeContact(id)
  }
}
