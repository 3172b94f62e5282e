/*
 * An Action whose call switches on `kind`. Kind 0 computes a SHA-256 digest over the base APK, the
 * name-sorted split APKs and the native library file if it exists. It pairs the lowercase hex
 * digest with manufacturer/model in a DeviceFingerprint and returns it with a PowerManager holder.
 * Kind 1 returns the host's released value. Every other kind calls requireDecoder and then throws.
 * Any exception while hashing gives a null fingerprint, but the result object and power holder are
 * still returned.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kotlin.collections.CollectionsKt;

/**
 * Digests this app's own APK/split files and bundled FFmpeg library and combines the digest with
 * the device's manufacturer and model into a DeviceFingerprint, returned together with a
 * PowerManager holder.
 */
public final class AppFingerprintProvider implements Action {

    public final AudioPlaybackSession host;
    public final int kind;

    public AppFingerprintProvider(AudioPlaybackSession host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override public Object call() {
        switch (kind) {
            case 0: {
                Context context = host.context;
                // Fetched before the try so the power holder exists even when hashing fails.
                PowerManager manager = (PowerManager) context.getSystemService("power");
                Object result;
                try {
                    MessageDigest md = MessageDigest.getInstance("SHA-256");
                    List<File> baseApk = java.util.Collections.singletonList(new File(context.getApplicationInfo().sourceDir));
                    String[] splitNames = context.getApplicationInfo().splitSourceDirs;
                    // splitSourceDirs is null when the app has no splits; an empty array keeps the
                    // later steps uniform.
                    if (splitNames == null) splitNames = new String[0];
                    // Stable name ordering so the digest is deterministic regardless of listing order.
                    String[] sortedSplits = splitNames;
                    if (sortedSplits.length != 0) {
                        // Sorting a copy leaves the application info's own array in its original
                        // order.
                        sortedSplits = Arrays.copyOf(sortedSplits, sortedSplits.length);
                        if (sortedSplits.length > 1) {
                            Arrays.sort(sortedSplits);
                        }
                    }
                    List<String> splitPaths = Arrays.asList(sortedSplits);
                    List<File> splitApks = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(splitPaths, 10));
                    for (String path : splitPaths) {
                        splitApks.add(new File(path));
                    }
                    // Files are hashed in order: base APK, then splits, then the library. Changing
                    // this order changes the digest.
                    List<File> apkFiles = kotlin.collections.CollectionsKt.plus(baseApk, splitApks);
                    File ffmpegSo = new File(context.getApplicationInfo().nativeLibraryDir, "libyl_player_ffmpeg.so");
                    List<File> ffmpegFiles = new ArrayList<>();
                    for (File f : java.util.Collections.singletonList(ffmpegSo)) {
                        // The library is hashed only if it is a regular file, so its absence does
                        // not make the digest fail.
                        if (f.isFile()) ffmpegFiles.add(f);
                    }
                    List<File> hashFiles = kotlin.collections.CollectionsKt.plus(apkFiles, ffmpegFiles);
                    byte[] buf = new byte[65536];
                    for (File f : hashFiles) {
                        FileInputStream in = new FileInputStream(f);
                        try {
                            int n;
                            while ((n = in.read(buf)) >= 0) md.update(buf, 0, n);
                        } catch (Throwable e) {
                            // On error the stream is closed with the exception attached, then
                            // rethrown to the outer catch, which turns it into a Failure.
                            kotlin.io.CloseableKt.closeFinally(in, e);
                            throw e;
                        }
                        in.close();
                    }
                    String hwInfo = Build.MANUFACTURER + "/" + Build.MODEL;
                    Objects.requireNonNull(Build.FINGERPRINT);
                    // A SHA-256 digest is 32 bytes, so this is a 64-character lowercase hex
                    // string.
                    String digestHex = java.util.HexFormat.of().formatHex(md.digest());
                    result = new DeviceFingerprint(hwInfo, digestHex);
                } catch (Throwable e) {
                    // Any failure leaves the fingerprint empty.
                    result = new Failure(e);
                }
                // A Failure becomes a null fingerprint instead of being thrown.
                DeviceFingerprint fingerprint = (DeviceFingerprint) (result instanceof Failure ? null : result);
                PowerManagerHolder powerHolder = new PowerManagerHolder(13, manager);
                return new AppFingerprintResult(fingerprint, powerHolder);
            }

            case 1:
                return host.released;

            default: {
                Set set = AudioPlaybackSession.SUPPORTED_AUDIO_CODECS;
                host.requireDecoder();
                // This branch always ends in an exception: if requireDecoder returns normally,
                // IllegalStateException is thrown.
                throw new IllegalStateException("Required value was null.");
            }
        }
    }
}
