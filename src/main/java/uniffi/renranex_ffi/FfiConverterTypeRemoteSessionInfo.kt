/*
 * Converts RemoteSessionInfo to and from a byte buffer as two strings, serverUrl then token.
 */
package uniffi.renranex_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeRemoteSessionInfo : FfiConverterRustBuffer<RemoteSessionInfo> {
    /**
     * Both fields are strings, so reading them in the wrong order would not fail but would
     * silently swap serverUrl and token.
     */
    override fun read(buf: ByteBuffer): RemoteSessionInfo {
        return RemoteSessionInfo(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: RemoteSessionInfo) = (
            FfiConverterString.allocationSize(value.`serverUrl`) +
            FfiConverterString.allocationSize(value.`token`)
    )

    override fun write(value: RemoteSessionInfo, buf: ByteBuffer) {
            FfiConverterString.write(value.`serverUrl`, buf)
            FfiConverterString.write(value.`token`, buf)
    }
}
