/*
 * Passes a MobileVault as one 64-bit handle: lower gets it from uniffiCloneHandle, lift wraps it
 * in a new MobileVault, and the buffer read and write reuse both. That is why allocationSize is a
 * fixed 8 bytes.
 */
package uniffi.renranex_ffi

import java.nio.ByteBuffer

object FfiConverterTypeMobileVault: FfiConverter<MobileVault, Long> {
    override fun lower(value: MobileVault): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): MobileVault {
        return MobileVault(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): MobileVault {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: MobileVault) = 8UL

    override fun write(value: MobileVault, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
