/*
 * Converts a SchemaMismatch to and from a byte buffer as two unsigned ints, found then supported.
 */
package uniffi.renranex_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeSchemaMismatch : FfiConverterRustBuffer<SchemaMismatch> {
    /**
     * Decoding is positional: the first value read becomes found and the second becomes supported,
     * matching the order write emits them.
     */
    override fun read(buf: ByteBuffer): SchemaMismatch {
        return SchemaMismatch(
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
        )
    }

    override fun allocationSize(value: SchemaMismatch) = (
            FfiConverterUInt.allocationSize(value.`found`) +
            FfiConverterUInt.allocationSize(value.`supported`)
    )

    override fun write(value: SchemaMismatch, buf: ByteBuffer) {
            FfiConverterUInt.write(value.`found`, buf)
            FfiConverterUInt.write(value.`supported`, buf)
    }
}
