package uniffi.renranex_ffi

// Registers clean-up tasks to run for objects.
interface UniffiCleaner {
    fun register(value: Any, cleanUpTask: Runnable): Cleanable

    /**
     * Handle returned by register; clean runs the task registered with it.
     */
    fun interface Cleanable {
        fun clean()
    }

    companion object
}
