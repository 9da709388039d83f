/*
 * Converts a RemoteStatus to and from a byte buffer field by field: loggedIn, state, then the
 * optional strings serverUrl, handle and message. allocationSize adds up each field's size so the
 * buffer can be sized before write fills it.
 */
package uniffi.renranex_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeRemoteStatus : FfiConverterRustBuffer<RemoteStatus> {
    /**
     * The three optional strings share one converter, so only their position tells them apart;
     * read, allocationSize and write must keep the same order.
     */
    override fun read(buf: ByteBuffer): RemoteStatus {
        return RemoteStatus(
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: RemoteStatus) = (
            FfiConverterBoolean.allocationSize(value.`loggedIn`) +
            FfiConverterString.allocationSize(value.`state`) +
            FfiConverterOptionalString.allocationSize(value.`serverUrl`) +
            FfiConverterOptionalString.allocationSize(value.`handle`) +
            FfiConverterOptionalString.allocationSize(value.`message`)
    )

    override fun write(value: RemoteStatus, buf: ByteBuffer) {
            FfiConverterBoolean.write(value.`loggedIn`, buf)
            FfiConverterString.write(value.`state`, buf)
            FfiConverterOptionalString.write(value.`serverUrl`, buf)
            FfiConverterOptionalString.write(value.`handle`, buf)
            FfiConverterOptionalString.write(value.`message`, buf)
    }
}
