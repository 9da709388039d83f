/*
 * Serializes a CloudFileState to and from the RustBuffer byte form as its FileEntry followed by
 * one boolean. read, allocationSize and write must all visit the fields in this same order.
 */
package uniffi.renranex_ffi

import java.nio.ByteBuffer

object FfiConverterTypeCloudFileState: FfiConverterRustBuffer<CloudFileState> {
    override fun read(buf: ByteBuffer): CloudFileState {
        return CloudFileState(
            FfiConverterTypeFileEntry.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: CloudFileState) = (
            FfiConverterTypeFileEntry.allocationSize(value.entry) +
            FfiConverterBoolean.allocationSize(value.presentLocally)
    )

    override fun write(value: CloudFileState, buf: ByteBuffer) {
                FfiConverterTypeFileEntry.write(value.entry, buf)
                FfiConverterBoolean.write(value.presentLocally, buf)
    }
}
