/*
 * Encodes an EmailStatus as an optional email string followed by a verified flag, so a missing
 * email is carried distinctly from a present one. All three methods share this field order.
 */
package uniffi.renranex_ffi

import java.nio.ByteBuffer

object FfiConverterTypeEmailStatus: FfiConverterRustBuffer<EmailStatus> {
    override fun read(buf: ByteBuffer): EmailStatus {
        return EmailStatus(
            FfiConverterOptionalString.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: EmailStatus) = (
            FfiConverterOptionalString.allocationSize(value.email) +
            FfiConverterBoolean.allocationSize(value.verified)
    )

    override fun write(value: EmailStatus, buf: ByteBuffer) {
                FfiConverterOptionalString.write(value.email, buf)
                FfiConverterBoolean.write(value.verified, buf)
    }
}
