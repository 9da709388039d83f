/*
 * Accepts a contact request from a handle under a given name and returns the vault's reply
 * converted by toMap. Because the class implements a function type, an instance runs by being
 * invoked like a lambda.
 */
package expo.modules.envaultnative

internal class AcceptContactRequestCall(
  private val module: RenranexNativeModule,
  private val handle: String,
  private val name: String,
) : () -> Map<String, Any?> {
  override fun invoke(): Map<String, Any?> =
    toMap(module.requireVault().acceptContactRequest(handle, name))
}
