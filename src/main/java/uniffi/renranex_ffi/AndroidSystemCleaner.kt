/*
 * Registers cleanup tasks with Android's shared system Cleaner and wraps each returned handle in
 * AndroidSystemCleanable.
 */
package uniffi.renranex_ffi

import android.system.SystemCleaner

internal class AndroidSystemCleaner : UniffiCleaner {
    val cleaner = SystemCleaner.cleaner()
    /**
     * The task runs at most once, either on clean() or after value becomes phantom-reachable.
     */
    override fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable =
        AndroidSystemCleanable(
            cleaner.register(value, cleanUpTask)
        )
}
