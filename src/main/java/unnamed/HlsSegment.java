/*
 * Immutable value describing one HLS media segment, with field-by-field equality, a matching hash
 * and a readable string form. Byte range and encryption key may be null. The uri may not be null,
 * since equals and hashCode call methods on it.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class HlsSegment {
    public final String uri;
    public final long sequence;
    public final long durationUs;
    public final HlsByteRange range;
    public final HlsEncryptionKey key;
    public final boolean discontinuity;

    public HlsSegment(String uri, long sequence, long durationUs, HlsByteRange range, HlsEncryptionKey key, boolean discontinuity) {
        this.uri = uri;
        this.sequence = sequence;
        this.durationUs = durationUs;
        this.range = range;
        this.key = key;
        this.discontinuity = discontinuity;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof HlsSegment) {
            HlsSegment hlsSegment = (HlsSegment) obj;
            // Two segments are equal only when every field matches; range and key compare
            // null-safely, so two null ranges count as equal.
            if (this.uri.equals(hlsSegment.uri) && this.sequence == hlsSegment.sequence && this.durationUs == hlsSegment.durationUs && Intrinsics.areEqual(this.range, hlsSegment.range) && Intrinsics.areEqual(this.key, hlsSegment.key) && this.discontinuity == hlsSegment.discontinuity) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in declaration order with a multiplier of 31, starting from uri, so
        // the hash covers the same fields that equals compares.
        int combined = DataClassSupport.mixLong(this.durationUs, DataClassSupport.mixLong(this.sequence, this.uri.hashCode() * 31, 31), 31);
        HlsByteRange hlsByteRange = this.range;
        // A null range or key adds 0 rather than failing.
        int hashCode = (combined + (hlsByteRange == null ? 0 : hlsByteRange.hashCode())) * 31;
        HlsEncryptionKey hlsKey = this.key;
        return Boolean.hashCode(this.discontinuity) + ((hashCode + (hlsKey != null ? hlsKey.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        // Fields are written in declaration order; a null range or key prints as null.
        StringBuilder sb = new StringBuilder("YlHlsSegment(uri=");
        sb.append(this.uri);
        sb.append(", sequence=");
        sb.append(this.sequence);
        DataClassSupport.appendField(sb, ", durationUs=", this.durationUs, ", range=");
        sb.append(this.range);
        sb.append(", key=");
        sb.append(this.key);
        sb.append(", discontinuity=");
        sb.append(this.discontinuity);
        sb.append(")");
        return sb.toString();
    }
}
