/*
 * Adapts a java.lang.ref.Cleaner.Cleanable to UniffiCleaner.Cleanable by forwarding clean().
 */
package uniffi.renranex_ffi

import java.lang.ref.Cleaner

internal class AndroidSystemCleanable(
    private val cleanable: Cleaner.Cleanable,
) : UniffiCleaner.Cleanable {
    override fun clean() =
        cleanable.clean()
}
