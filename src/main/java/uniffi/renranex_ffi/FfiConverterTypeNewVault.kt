/*
 * Encodes a NewVault as a string followed by a sequence of strings, and sizes, writes and reads
 * them in that order.
 */
package uniffi.renranex_ffi

import java.nio.ByteBuffer

object FfiConverterTypeNewVault: FfiConverterRustBuffer<NewVault> {
    override fun read(buf: ByteBuffer): NewVault {
        return NewVault(
            FfiConverterString.read(buf),
            FfiConverterSequenceString.read(buf),
        )
    }

    /**
     * The sequence's size grows with both the number of words and their lengths, so it is computed
     * from the value rather than fixed.
     */
    override fun allocationSize(value: NewVault) = (
            FfiConverterString.allocationSize(value.recoveryPhrase) +
            FfiConverterSequenceString.allocationSize(value.words)
    )

    override fun write(value: NewVault, buf: ByteBuffer) {
                FfiConverterString.write(value.recoveryPhrase, buf)
                FfiConverterSequenceString.write(value.words, buf)
    }
}
