/*
 * Playback control contract: query play state, position and duration, seek, and register a
 * load-progress listener.
 */
package unnamed;

public interface PlaybackController2 {
   boolean isPlaying();

   long getCurrentPosition();

   boolean addListener(LoadProgress progress);

   long getDuration();

   void seekTo(long position);
}
