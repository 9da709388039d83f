/*
 * Converts a VaultStats to and from a byte buffer as fileCount, contactCount, usedBytes, an
 * optional quotaBytes and identityCode, in that order. allocationSize sums each field's size so
 * write has room, and read consumes the fields in the same order write produces them.
 */
package uniffi.renranex_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeVaultStats : FfiConverterRustBuffer<VaultStats> {
    override fun read(buf: ByteBuffer): VaultStats {
        return VaultStats(
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterOptionalULong.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: VaultStats) = (
            FfiConverterUInt.allocationSize(value.`fileCount`) +
            FfiConverterUInt.allocationSize(value.`contactCount`) +
            FfiConverterULong.allocationSize(value.`usedBytes`) +
            FfiConverterOptionalULong.allocationSize(value.`quotaBytes`) +
            FfiConverterString.allocationSize(value.`identityCode`)
    )

    override fun write(value: VaultStats, buf: ByteBuffer) {
            FfiConverterUInt.write(value.`fileCount`, buf)
            FfiConverterUInt.write(value.`contactCount`, buf)
            FfiConverterULong.write(value.`usedBytes`, buf)
            FfiConverterOptionalULong.write(value.`quotaBytes`, buf)
            FfiConverterString.write(value.`identityCode`, buf)
    }
}
