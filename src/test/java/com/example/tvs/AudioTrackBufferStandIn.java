// Stand-in for the device's audio output where Robolectric's AudioTrack shadow lacks it: a track's
// buffer size can be set (Robolectric leaves setBufferSizeInFrames unanswered, 0); the size set is
// what the track then reports. Everything else is Robolectric's ShadowAudioTrack.
package com.example.tvs;

import android.media.AudioTrack;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;

@Implements(AudioTrack.class)
public class AudioTrackBufferStandIn extends ShadowAudioTrack {
    @Implementation
    protected int native_set_buffer_size_frames(int frames) {
        // The field is private in ShadowAudioTrack, so it is set by name through reflection. The
        // count is stored and returned unchanged, with no clamping: a request for 4096 frames
        // reports 4096, and zero or a negative count is kept as well.
        ReflectionHelpers.setField(ShadowAudioTrack.class, this, "bufferSizeInFrames", frames);
        return frames;
    }
}
