/*
 * Searches users with the query and returns the vault's string list unchanged.
 */
package expo.modules.envaultnative

internal class SearchUsersCall(
  private val module: RenranexNativeModule,
  private val query: String,
) : () -> List<String> {
  override fun invoke(): List<String> = module.requireVault().searchUsers(query)
}
