/*
 * A sort key for caption tracks. compareFalseFirst orders false before true, so supported tracks
 * rank above unsupported ones. Among tracks with equal support, default tracks rank above the
 * others.
 */
package unnamed;

import com.google.common.collect.ComparisonChain;

public final class TrackOrderKey implements Comparable 
{
	public final boolean isDefault;
	public final boolean isSupported;

	public TrackOrderKey(final CaptionFormat format, final int support) 
	{
		// The lowest bit of the selection flags marks the track as default.
		this.isDefault = (format.selectionFlags & 1) != 0;
		this.isSupported = RendererSupport.isFormatSupported(support, false);
	}

	@Override
	public final int compareTo(final Object other) 
	{
		final TrackOrderKey otherKey = (TrackOrderKey) other;
		return ComparisonChain.start().compareFalseFirst(this.isSupported, otherKey.isSupported).compareFalseFirst(this.isDefault, otherKey.isDefault).result();
	}
}
