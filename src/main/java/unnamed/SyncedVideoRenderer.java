/*
 * Video renderer that can clear the decode-only flag on an output buffer, using position state
 * kept on the Tunnel renderer cast to TunnelControl. A buffer keeps its decode-only flag unless it
 * lies before positionUs, starts inside the skip window and runs past the frame at positionUs.
 * onResetPosition stores the new position in that shared state and clears pendingSurface.
 */
package unnamed;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Handler;

import java.nio.ByteBuffer;
import java.util.Objects;

public final class SyncedVideoRenderer extends VideoRendererBase {
   public final Tunnel renderer;

   public SyncedVideoRenderer(Tunnel renderer, CodecSelector codecSelector, VideoEventListener eventListener, RenderOptions options, Context context, Handler handler, boolean enabled) {
      super(renderer, codecSelector, eventListener, options, context, handler, enabled);
      this.renderer = renderer;
   }

   @Override
   public final boolean handleOutputBuffer(long positionUs, long elapsedRealtimeUs, CodecAdapter codec, ByteBuffer buffer, int bufferIndex, int bufferFlags, int sampleCount, long presentationTimeUs, boolean isDecodeOnly, boolean isLastBuffer, CaptionFormat format) throws RendererException {
      Objects.requireNonNull(format);
      boolean drop;
      // Only decode-only buffers with data and without the codec-config flag are examined; all
      // others pass through unchanged.
      if (isDecodeOnly && buffer != null && (bufferFlags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
         TunnelControl control = (TunnelControl)this.renderer;
         int remaining = buffer.remaining();
         SkipWindow window = control.skipWindow;
         // sampleRate and frameSize must be positive, which also keeps the division by frameSize
         // below from being by zero.
         if (window != null && control.sampleRate > 0 && control.frameSize > 0 && presentationTimeUs < control.positionUs) {
            // Offset in frames from startUs, with half a frame period added before conversion.
            // Example: at sampleRate 48000, a buffer 10000 us after startUs gives 0.01 s plus
            // 1/96000 s, about 480.5 frames before toUnits converts it.
            long frameOffset = TimeUtil.ratio(presentationTimeUs - control.startUs, 1000000L).plus(TimeUtil.ratio(1L, control.sampleRate * 2L)).toUnits(control.sampleRate, false);
            long endUs = control.positionUs;
            long startUs = control.startUs;
            // pendingFrames is subtracted only when positionUs is not after startUs.
            long adjustedOffset = frameOffset - (endUs <= startUs ? control.pendingFrames : 0);
            long spanUs = endUs - startUs;
            long endFrame = TimeUtil.ratio(spanUs < 0L ? 0L : spanUs, 1000000L).toUnits(control.sampleRate, true);
            if (adjustedOffset < window.maxFrames(control.sampleRate) && adjustedOffset + remaining / control.frameSize > endFrame) {
               drop = true;
            } else {
               drop = false;
            }
         } else {
            drop = false;
         }
      } else {
         drop = false;
      }

      // When drop is set, isDecodeOnly is passed as false, so the base class receives the buffer
      // as not decode-only.
      return super.handleOutputBuffer(positionUs, elapsedRealtimeUs, codec, buffer, bufferIndex, bufferFlags, sampleCount, presentationTimeUs, isDecodeOnly && !drop, isLastBuffer, format);
   }

   @Override
   public final void onResetPosition(long positionUs, boolean joining, boolean flag) {
      super.onResetPosition(positionUs, joining, flag);
      TunnelControl control = (TunnelControl)this.renderer;
      control.positionUs = positionUs;
      control.pendingSurface = null;
   }
}
