/*
 * Converts an OpenedView to and from the RustBuffer form as three strings, a byte array and an
 * optional int. read, allocationSize and write share this one fixed order.
 */
package uniffi.renranex_ffi

import java.nio.ByteBuffer

object FfiConverterTypeOpenedView: FfiConverterRustBuffer<OpenedView> {
    override fun read(buf: ByteBuffer): OpenedView {
        return OpenedView(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterOptionalInt.read(buf),
        )
    }

    /**
     * The data bytes are counted in full, so a large payload directly enlarges the buffer that
     * write fills. viewsLeft uses the optional form so that an absent count stays distinct from
     * zero.
     */
    override fun allocationSize(value: OpenedView) = (
            FfiConverterString.allocationSize(value.fileId) +
            FfiConverterString.allocationSize(value.name) +
            FfiConverterString.allocationSize(value.mime) +
            FfiConverterByteArray.allocationSize(value.data) +
            FfiConverterOptionalInt.allocationSize(value.viewsLeft)
    )

    override fun write(value: OpenedView, buf: ByteBuffer) {
                FfiConverterString.write(value.fileId, buf)
                FfiConverterString.write(value.name, buf)
                FfiConverterString.write(value.mime, buf)
                FfiConverterByteArray.write(value.data, buf)
                FfiConverterOptionalInt.write(value.viewsLeft, buf)
    }
}
