/*
 * Builds small media files for the tests by running the ffmpeg executable that the bytedeco ffmpeg
 * artifact carries, and opens a file as the byte source the bridge reads. mp4 assembles the input
 * and codec arguments, make adds the executable, the common flags and the output path and runs the
 * process, and source wraps the result for reading.
 */
package dev.beltezo.yl_player_android;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bytedeco.javacpp.Loader;

/** Media the tests make with the ffmpeg program that org.bytedeco:ffmpeg carries. */
public final class TestMedia {
  private TestMedia() {
  }

  /** One second of a 160x120 H.264 test picture and a 440 Hz AAC tone (two audio streams when asked). */
  public static File mp4(File dir, boolean twoAudio) throws Exception {
    List<String> args = new ArrayList<>(Arrays.asList("-f", "lavfi", "-i", "testsrc=size=160x120:rate=25",
        "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=44100"));
    // Without the explicit maps ffmpeg keeps only one audio stream, so the maps are needed to keep
    // the video and both tones.
    if (twoAudio) {
      args.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=880:sample_rate=48000",
          "-map", "0:v", "-map", "1:a", "-map", "2:a"));
    }
    // -g 5 at 25 fps puts a keyframe every 200 ms, which the seek checks rely on.
    args.addAll(Arrays.asList("-t", "1", "-c:v", "libopenh264", "-g", "5", "-c:a", "aac"));
    return make(new File(dir, twoAudio ? "two.mp4" : "av.mp4"), args);
  }

  static File make(File out, List<String> args) throws Exception {
    List<String> command = new ArrayList<>();
    command.add(Loader.load(org.bytedeco.ffmpeg.ffmpeg.class));
    command.addAll(Arrays.asList("-hide_banner", "-loglevel", "error", "-y"));
    command.addAll(args);
    command.add(out.getAbsolutePath());
    // Merging stderr into stdout and reading it all before waitFor keeps ffmpeg from stalling on a
    // full pipe, and puts its error text into the exception.
    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
    String output = new String(process.getInputStream().readAllBytes());
    if (process.waitFor() != 0) {
      throw new IOException("ffmpeg failed: " + output);
    }
    return out;
  }

  static YlFileByteSource source(File file) throws IOException {
    return new YlFileByteSource(new FileInputStream(file).getChannel(), null);
  }
}
