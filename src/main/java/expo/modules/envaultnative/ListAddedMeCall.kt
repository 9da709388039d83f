/*
 * Lists the entries from listAddedMe as maps that hold each handle and its alreadyContact flag.
 */
package expo.modules.envaultnative

internal class ListAddedMeCall(
  private val module: RenranexNativeModule,
) : () -> List<Map<String, Any?>> {
  override fun invoke(): List<Map<String, Any?>> =
    module.requireVault().listAddedMe().map { mapOf("handle" to it.handle, "alreadyContact" to it.alreadyContact) }
}
