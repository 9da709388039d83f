/*
 * Converts AddedMe by reading and writing the handle string and then the alreadyContact flag. Read
 * and write must keep this field order.
 */
package uniffi.renranex_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeAddedMe: FfiConverterRustBuffer<AddedMe> {
    override fun read(buf: ByteBuffer): AddedMe {
        return AddedMe(
            handle = FfiConverterString.read(buf),
            alreadyContact = FfiConverterBoolean.read(buf),
        )
    }

    /**
     * For the handle "bob" this reserves 4 + 3×3 = 13 bytes for the string, plus the size of the
     * flag.
     */
    override fun allocationSize(value: AddedMe) = (
            FfiConverterString.allocationSize(value.handle) +
            FfiConverterBoolean.allocationSize(value.alreadyContact)
    )

    override fun write(value: AddedMe, buf: ByteBuffer) {
        FfiConverterString.write(value.handle, buf)
        FfiConverterBoolean.write(value.alreadyContact, buf)
    }
}
