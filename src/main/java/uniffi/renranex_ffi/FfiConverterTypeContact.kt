/*
 * Converts a Contact to and from the RustBuffer form as six fields laid end to end, with no names
 * or separators between them. read, allocationSize and write must therefore keep the same field
 * order, and so must the other side of the boundary.
 */
package uniffi.renranex_ffi

import java.nio.ByteBuffer

object FfiConverterTypeContact: FfiConverterRustBuffer<Contact> {
    override fun read(buf: ByteBuffer): Contact {
        // Arguments are positional: each read consumes the next bytes and fills the next
        // constructor parameter, so reordering them here without also reordering write misreads
        // every later field.
        return Contact(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: Contact) = (
            FfiConverterString.allocationSize(value.id) +
            FfiConverterString.allocationSize(value.name) +
            FfiConverterULong.allocationSize(value.addedAt) +
            FfiConverterBoolean.allocationSize(value.verified) +
            FfiConverterOptionalString.allocationSize(value.handle) +
            FfiConverterString.allocationSize(value.status)
    )

    override fun write(value: Contact, buf: ByteBuffer) {
                FfiConverterString.write(value.id, buf)
                FfiConverterString.write(value.name, buf)
                FfiConverterULong.write(value.addedAt, buf)
                FfiConverterBoolean.write(value.verified, buf)
                FfiConverterOptionalString.write(value.handle, buf)
                FfiConverterString.write(value.status, buf)
    }
}
