/*
 * Lets an object release its resources through destroy, and releases many at once: the companion
 * checks each argument and destroys it if it is Disposable, or destroys the Disposable elements
 * one level inside a list, map or other iterable.
 */
package uniffi.renranex_ffi

public interface Disposable {
    public fun destroy()
    public companion object {
        // Nulls are dropped first; nested collections are not descended, so a Disposable inside a
        // list inside a list is left alone.
        public fun destroy(vararg args: Any?) {
            args.filterNotNull()
                .forEach {
                    when (it) {
                        is Disposable -> it.destroy()
                        is ArrayList<*> -> {
                            for (idx in it.indices) {
                                val element = it[idx]
                                if (element is Disposable) {
                                    element.destroy()
                                }
                            }
                        }
                        is Map<*, *> -> {
                            // Only map values are checked, so Disposable keys are never destroyed.
                            for (element in it.values) {
                                if (element is Disposable) {
                                    element.destroy()
                                }
                            }
                        }
                        is Iterable<*> -> {
                            // Any other Iterable lands here, because when picks the first matching
                            // branch and ArrayList is tested before it.
                            for (element in it) {
                                if (element is Disposable) {
                                    element.destroy()
                                }
                            }
                        }
                        else -> {
                            // nothing to do
                        }
                    }
                }
        }
    }
}
