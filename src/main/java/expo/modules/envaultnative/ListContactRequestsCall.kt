/*
 * Returns the vault's contact request list as plain strings, with no conversion.
 */
package expo.modules.envaultnative

internal class ListContactRequestsCall(
  private val module: RenranexNativeModule,
) : () -> List<String> {
  override fun invoke(): List<String> = module.requireVault().listContactRequests()
}
