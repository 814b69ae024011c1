/*
 * Converts HDateTime to and from a single long for kotlinx.serialization. It writes the value's
 * time field and reads it back through HDateTime.valueOf.
 */
package com.zenlano.interfaces

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object HDateTimeAsLongSerializer : KSerializer<HDateTime> {
    /**
     * The descriptor is a LONG primitive named after the HDateTime class, so formats store the
     * value as a plain number.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(HDateTime::class.simpleName!!, PrimitiveKind.LONG)

    override fun serialize(encoder: Encoder, value: HDateTime) {
        encoder.encodeLong(value.time)
    }

    override fun deserialize(decoder: Decoder): HDateTime =
        HDateTime.valueOf(decoder.decodeLong())
}
