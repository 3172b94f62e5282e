/*
 * Hosts the Flutter UI: it supplies and configures the engine, registers two plugins once, and
 * binds five method channels to native handlers. It also vets APK files in the cache updates
 * directory and launches the system installer for them, and it answers which hardware video
 * decoder can play a given rendition. Decoder lookup runs findDecoders, which calls
 * listHardwareDecoders once and then findDecoder per rendition. findDecoder turns a codec string
 * into a MIME type, then uses mapCodecProfile, mapLevelFlag and isLevelSupported to get
 * MediaCodecInfo profile and level constants and checks them against each decoder's capabilities.
 * Those mappers share one convention: null means a null or unrecognised codec and so no
 * constraint, while Integer.MIN_VALUE means a recognised codec whose profile or level cannot be
 * matched.
 */
package com.example.tvs;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import unnamed.MainActivityMethodHandler;
import unnamed.BinaryTransport;
import unnamed.CallChannel;
import unnamed.ChannelSupport;
import unnamed.EngineExecutor;
import unnamed.EngineFactory;
import unnamed.EngineHandle;
import unnamed.FileUriProvider;
import unnamed.FlutterHostActivity;
import unnamed.HostFragment;
import unnamed.IndexedCallHandler;
import unnamed.KeyValue;
import unnamed.MapFactory;
import unnamed.PluginCollection;
import unnamed.PluginRegistrar;
import unnamed.PrimaryPlugin;
import unnamed.SecondaryPlugin;
import unnamed.StringOps;

/**
 * Flutter 宿主 Activity，注册原生 channel 并提供硬件解码器查询。
 */
public final class MainActivity extends FlutterHostActivity {
    public static final int DEFAULT_FLAGS = 0;
    public final ChannelSupport channelHandler = new ChannelSupport(this);
    /**
     * Each channel name must match, character for character, the name used on the Dart side, or
     * calls made there reach no handler here.
     */
    public final String deviceChannel = "com.example.tvs/device";

    public final String nodeChannel = "com.example.tvs/node";

    public final String appUpdateChannel = "com.example.tvs/app_update";

    public final String configChannel = "com.example.tvs/config_center";

    @Override
    public final EngineHandle provideFlutterEngine(Context context) {
        // The engine comes from EngineFactory.createEngine with the given context, and onCreate
        // calls the same factory as well.
        return EngineFactory.createEngine(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the factory call happens ahead of the base class's own
        // creation steps.
        EngineFactory.createEngine(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void configureFlutterEngine(EngineHandle flutterEngine) {
        PluginCollection registry = flutterEngine.plugins;
        EngineExecutor executor = flutterEngine.executor;
        // Uses the fragment field when it is set and otherwise looks the fragment up by the tag
        // flutter_fragment. The engine is attached through PluginRegistrar unless a fragment is
        // found whose settings have attachToActivity set.
        HostFragment fragment = this.flutterFragment;
        if (fragment == null) {
            fragment = (HostFragment) getSupportFragmentManager().findFragmentByTag("flutter_fragment");
        }
        if (fragment == null || !fragment.settings.attachToActivity) {
            PluginRegistrar.attachEngine(flutterEngine);
        }
        // Plugins are keyed by class in pluginsByType, so each one is added only when its class is
        // absent, and running this method again on the same engine adds no second instance.
        if (!registry.pluginsByType.containsKey(PrimaryPlugin.class)) {
            registry.add(new PrimaryPlugin());
        }
        if (!registry.pluginsByType.containsKey(SecondaryPlugin.class)) {
            registry.add(new SecondaryPlugin());
        }

        // All five channels share the executor's transport. Each channel bound to this activity
        // gets a MainActivityMethodHandler with its own integer from 0 to 3. The node channel gets
        // an IndexedCallHandler, which is not given this activity.
        BinaryTransport messenger = executor.transport;
        new CallChannel(messenger, "com.example.tvs/subtitles").setMethodCallHandler(new MainActivityMethodHandler(this, 0));
        new CallChannel(messenger, this.deviceChannel).setMethodCallHandler(new MainActivityMethodHandler(this, 1));
        new CallChannel(messenger, this.nodeChannel).setMethodCallHandler(new IndexedCallHandler(7));
        new CallChannel(messenger, this.appUpdateChannel).setMethodCallHandler(new MainActivityMethodHandler(this, 2));
        new CallChannel(messenger, this.configChannel).setMethodCallHandler(new MainActivityMethodHandler(this, 3));
    }

    // 只接受缓存目录 updates 下的 .apk 文件。
    public final File getValidatedUpdateFile(String path) throws IOException {
        // Both paths are made canonical first, so .. segments and symbolic links are resolved
        // before any check. For example, cacheDir/updates/../x.apk becomes cacheDir/x.apk, whose
        // parent is not the updates directory, so null is returned. A missing path, a directory or
        // a file in a subdirectory of updates also gives null. getCanonicalFile can throw
        // IOException, which passes to the caller.
        File canonicalUpdateDir = new File(getCacheDir(), "updates").getCanonicalFile();
        File canonicalFile = new File(path).getCanonicalFile();
        if (!canonicalFile.isFile() || !StringsKt.endsWith(canonicalFile.getName(), ".apk", true)) {
            return null;
        }
        File parentDir = canonicalFile.getParentFile();
        // The null-safe equality compares canonical parent and canonical updates directory. A file
        // with no parent compares null against the directory and is rejected.
        return Intrinsics.areEqual(parentDir != null ? parentDir.getCanonicalFile() : null, canonicalUpdateDir) ? canonicalFile : null;
    }

    public final void installApk(File file) {
        // The file is handed over as a content URI, not a raw path. The URI is built under the
        // authority formed from the package name plus .update_file_provider.
        Uri uri = FileUriProvider.getUriForFile(this, getPackageName() + ".update_file_provider", file);
        Intent intent = new Intent("android.intent.action.INSTALL_PACKAGE");
        intent.setData(uri);
        // The URI also goes into the clip data. The read-grant flag added below covers URIs in
        // both data and clip data, so the installer can open the file through this app's grant.
        intent.setClipData(ClipData.newRawUri("", uri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /**
     * 列出可用的硬件解码器
     */
    public static ArrayList<MediaCodecInfo> listHardwareDecoders() {
        // REGULAR_CODECS restricts the list to codecs meant for normal playback. Decoders that
        // pass the hardware test are kept in the order the platform reports them.
        MediaCodecList codecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        MediaCodecInfo[] codecInfos = codecList.getCodecInfos();

        ArrayList<MediaCodecInfo> result = new ArrayList<MediaCodecInfo>();
        for (MediaCodecInfo codecInfo : codecInfos) {
            // 必须是解码器
            if (codecInfo.isEncoder()) continue;
            // 必须是硬件加速
            boolean hasHw;
            // From Android Q the platform reports hardware acceleration directly, and both flags
            // must agree before a decoder counts as hardware.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                hasHw = codecInfo.isHardwareAccelerated() && !codecInfo.isSoftwareOnly();
            } else {
                // Before Q there is no such flag, so the decision comes from the name. Locale.ROOT
                // lower-casing keeps the result independent of the device language, and the
                // expression includes checks against software prefixes such as omx.google.,
                // omx.ffmpeg., c2.android. and c2.google.
                String lowerCaseName = codecInfo.getName().toLowerCase(Locale.ROOT);
                hasHw = lowerCaseName.startsWith("")
                        || !lowerCaseName.startsWith("omx.google.")
                        && !lowerCaseName.startsWith("omx.ffmpeg.")
                        && !(lowerCaseName.startsWith("") && StringsKt.contains(lowerCaseName, "", false))
                        && !lowerCaseName.equals("")
                        && !lowerCaseName.startsWith("c2.android.")
                        && !lowerCaseName.startsWith("c2.google.")
                        && (lowerCaseName.startsWith("") || lowerCaseName.startsWith(""));
            }
            if (!hasHw) continue;

            result.add(codecInfo);
        }
        return result;
    }

    // 把 codec 字符串或给定的 profile 映射为 CodecProfileLevel 的 profile 值。
    public static Integer mapCodecProfile(String codec, Integer profile, Integer givenBitDepth) {
        // Prefixed codec strings supply their own profile fields and ignore the profile argument;
        // only the bare names in the final switch read it.
        if (codec == null) return null;

        String lowerCase = codec.toLowerCase(Locale.ROOT);
        if (lowerCase.startsWith("") || lowerCase.startsWith("")) {
            // The AVC profile is the first two hex digits after the first dot. For a tail such as
            // 64001f, 64 hex is 100, which maps to AVCProfileHigh. With no dot the whole string is
            // used, and an unparsable or unlisted value gives MIN_VALUE.
            Integer avcProfile = mapAvcProfile(StringsKt.toIntOrNull(StringsKt.take(StringsKt.substringAfter(lowerCase, '.', lowerCase), 2), 16));
            return avcProfile != null ? avcProfile : Integer.MIN_VALUE;
        }
        if (lowerCase.startsWith("") || lowerCase.startsWith("")) {
            // The HEVC profile is the decimal field between the first and second dot. In a tail
            // 1.6.l93 that field is 1, which gives Main, while 2 gives Main10 and any other number
            // gives MIN_VALUE.
            Integer hevcProfile = StringsKt.toIntOrNull(StringOps.substringBefore(StringsKt.substringAfter(lowerCase, '.', lowerCase), '.'), 10);
            if (hevcProfile != null && hevcProfile.intValue() == 1) { // Main
                return MediaCodecInfo.CodecProfileLevel.HEVCProfileMain;
            }
            if (hevcProfile != null && hevcProfile.intValue() == 2) { // Main 10 / HDR
                return MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10;
            }
            return Integer.MIN_VALUE;
        }
        if (lowerCase.startsWith("")) {
            // AV1 reads the profile from part 1 and the bit depth from the first two characters of
            // part 3. It falls back to givenBitDepth when that part is missing or not a number.
            // Only profile 0 at 8 or 10 bits maps, so profile 0 with depth 10 gives
            // AV1ProfileMain10.
            List parts = StringsKt.split(lowerCase, new char[]{}, false, 0);
            String profilePart = (String) CollectionsKt.getOrNull(parts, 1);
            Integer av1Profile = null;
            if (profilePart != null) {
                av1Profile = StringsKt.toIntOrNull(profilePart, 10);
            }
            String depthPart = (String) CollectionsKt.getOrNull(parts, 3);
            Integer bitDepth;
            if (depthPart == null || (bitDepth = StringsKt.toIntOrNull(StringsKt.take(depthPart, 2), 10)) == null) {
                bitDepth = givenBitDepth;
            }
            if (av1Profile != null && av1Profile.intValue() == 0 && bitDepth != null
                    && (bitDepth.intValue() == 8 || bitDepth.intValue() == 10)) {
                return bitDepth.intValue() == 10 ? MediaCodecInfo.CodecProfileLevel.AV1ProfileMain10 : MediaCodecInfo.CodecProfileLevel.AV1ProfileMain8;
            }
            return Integer.MIN_VALUE;
        }
        if (lowerCase.startsWith("")) {
            // VP9 reads the profile from part 1 and the depth from the whole of part 3, again
            // falling back to givenBitDepth. A missing profile or a depth other than 8 or 10 gives
            // MIN_VALUE; otherwise mapVp9Profile decides.
            List parts = StringsKt.split(lowerCase, new char[]{}, false, 0);
            String profilePart = (String) CollectionsKt.getOrNull(parts, 1);
            if (profilePart != null) {
                Integer vp9Profile = StringsKt.toIntOrNull(profilePart, 10);
                if (vp9Profile != null) {
                    String depthPart = (String) CollectionsKt.getOrNull(parts, 3);
                    Integer bitDepth;
                    if (depthPart == null || (bitDepth = StringsKt.toIntOrNull(depthPart, 10)) == null) {
                        bitDepth = givenBitDepth;
                    }
                    if (bitDepth != null && (bitDepth.intValue() == 8 || bitDepth.intValue() == 10)) {
                        return mapVp9Profile(vp9Profile, bitDepth);
                    }
                }
            }
            return Integer.MIN_VALUE;
        }
        // Bare names use the profile and givenBitDepth arguments instead of parsing. Each listed
        // name gives MIN_VALUE when those arguments are missing or unmatched. Any other name
        // reaches default and returns null, so the caller applies no profile filter.
        switch (lowerCase) {
            case "av1":
                if (profile != null && profile.intValue() == 0 && givenBitDepth != null
                        && (givenBitDepth.intValue() == 8 || givenBitDepth.intValue() == 10)) {
                    return givenBitDepth.intValue() == 10 ? MediaCodecInfo.CodecProfileLevel.AV1ProfileMain10 : MediaCodecInfo.CodecProfileLevel.AV1ProfileMain8;
                }
                return Integer.MIN_VALUE;
            case "avc":
            case "h264": {
                if (profile != null) {
                    Integer avcProfile = mapAvcProfile(profile.intValue());
                    if (avcProfile != null) {
                        return avcProfile;
                    }
                }
                return Integer.MIN_VALUE;
            }
            case "vp9":
                // For example, profile 0 with depth 10 reaches mapVp9Profile and comes back as
                // VP9Profile2, and depth 12 gives MIN_VALUE.
                return profile != null && givenBitDepth != null && (givenBitDepth.intValue() == 8 || givenBitDepth.intValue() == 10)
                        ? mapVp9Profile(profile, givenBitDepth).intValue() : Integer.MIN_VALUE;
            case "h265":
            case "hevc":
                if (profile != null) {
                    if (profile.intValue() == 1) { // Main
                        return MediaCodecInfo.CodecProfileLevel.HEVCProfileMain;
                    }
                    if (profile.intValue() == 2) { // Main 10 / HDR
                        return MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10;
                    }
                }
                return Integer.MIN_VALUE;
            default:
                return null;
        }
    }

    public static Integer mapAvcProfile(Integer profile) {
        // Takes the numeric AVC profile indicator, already decoded from hex by the caller for
        // string input. Values outside the seven listed give null, which mapCodecProfile turns
        // into MIN_VALUE.
        if (profile == null) return null;
        switch (profile) {
            case 66: // Baseline
                return MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
            case 77: // Main
                return MediaCodecInfo.CodecProfileLevel.AVCProfileMain;
            case 88: // Extended
                return MediaCodecInfo.CodecProfileLevel.AVCProfileExtended;
            case 100: // High
                return MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
            case 110: // High 10
                return MediaCodecInfo.CodecProfileLevel.AVCProfileHigh10;
            case 122: // High 4:2:2
                return MediaCodecInfo.CodecProfileLevel.AVCProfileHigh422;
            case 244: // High 4:4:4
                return MediaCodecInfo.CodecProfileLevel.AVCProfileHigh444;
            default:
                return null;
        }
    }

    public static Integer mapVp9Profile(Integer profile, Integer bitDepth) {
        // Profile 0 becomes VP9Profile2 when the depth is above 8, with a null depth counted as 8.
        // So 0 with depth 10 gives VP9Profile2 and 0 with depth 8 gives VP9Profile0. Profiles 1 to
        // 3 map directly, a null profile is treated like profile 0, and any other number gives
        // MIN_VALUE.
        if (profile != null) {
            switch (profile.intValue()) {
                case 0:
                    return Integer.valueOf((bitDepth != null ? bitDepth.intValue() : 8) > 8 ? MediaCodecInfo.CodecProfileLevel.VP9Profile2 : MediaCodecInfo.CodecProfileLevel.VP9Profile0);
                case 1:
                    return Integer.valueOf(MediaCodecInfo.CodecProfileLevel.VP9Profile1);
                case 2:
                    return Integer.valueOf(MediaCodecInfo.CodecProfileLevel.VP9Profile2);
                case 3:
                    return Integer.valueOf(MediaCodecInfo.CodecProfileLevel.VP9Profile3);
            }
        }
        return profile == null ? Integer.valueOf((bitDepth != null ? bitDepth.intValue() : 8) > 8 ? MediaCodecInfo.CodecProfileLevel.VP9Profile2 : MediaCodecInfo.CodecProfileLevel.VP9Profile0) : Integer.MIN_VALUE;
    }

    public static boolean isLevelSupported(int supportedLevel, int requiredLevel, String codec) {
        if (codec == null) {
            return false;
        }
        String lowerCase = codec.toLowerCase(Locale.ROOT);
        if (!lowerCase.startsWith("") && !lowerCase.startsWith("") && !lowerCase.equals("hevc") && !lowerCase.equals("")) {
            // Codecs outside the listed ones compare the flag values numerically, so a supported
            // flag of 256 covers a required 128.
            return supportedLevel >= requiredLevel;
        }
        // 按级别表中的位置比较，而不是按数值比较。
        List<Integer> avcList = CollectionsKt.listOf(new Integer[]{});
        List<Integer> avcLevelBitList = CollectionsKt.listOf(new Integer[]{});
        // A level's rank is the larger of its two indexOf results, which is -1 when it is in
        // neither list. Both levels must be found and the supported rank must be at least the
        // required rank. A required level found in the second list is met only by a supported
        // level also in the second list.
        int requiredIndex = avcList.indexOf(Integer.valueOf(requiredLevel));
        int requiredBitIndex = avcLevelBitList.indexOf(Integer.valueOf(requiredLevel));
        int supportedIndex = avcList.indexOf(Integer.valueOf(supportedLevel));
        int supportedBitIndex = avcLevelBitList.indexOf(Integer.valueOf(supportedLevel));
        int requiredRank = Math.max(requiredIndex, requiredBitIndex);
        int supportedRank = Math.max(supportedIndex, supportedBitIndex);
        return requiredRank >= 0 && supportedRank >= 0 && supportedRank >= requiredRank && (requiredBitIndex < 0 || supportedBitIndex >= 0);
    }

    // 把 codec 字符串或给定的 level 映射为 CodecProfileLevel 的 level 位标志。
    public static Integer mapLevelFlag(String codec, Integer level) {
        // As in mapCodecProfile, prefixed strings carry their own level and ignore the level
        // argument; the bare names in the final switch use it.
        if (codec == null) {
            return null;
        }
        String lowerCase = codec.toLowerCase(Locale.ROOT);
        if (lowerCase.startsWith("") || lowerCase.startsWith("")) {
            // Takes up to six characters after the first dot and parses the last two as hex. For
            // 64001f the last two are 1f, which is 31, and mapAvcLevel turns that into AVCLevel31.
            // A tail shorter than two characters is used whole, because the start index is length
            // minus min(2, length).
            String levelHex = StringsKt.take(StringsKt.substringAfter(lowerCase, '.', lowerCase), 6);
            int length = levelHex.length();
            Integer levelFlag = mapAvcLevel(StringsKt.toIntOrNull(levelHex.substring(length - (2 > length ? length : 2)), 16));
            return levelFlag != null ? levelFlag : Integer.MIN_VALUE;
        }
        if (lowerCase.startsWith("") || lowerCase.startsWith("")) {
            // 找第一个形如 l<数字> 或 h<数字> 的片段。
            Iterator iterator = CollectionsKt.drop(StringsKt.split(lowerCase, new char[]{}, false, 0), 1).iterator();
            String levelPart = null;
            candidates:
            while (iterator.hasNext()) {
                String candidate = (String) iterator.next();
                if (candidate.length() <= 1 || !StringsKt.startsWith(candidate, 'l', false) && !StringsKt.startsWith(candidate, 'h', false)) {
                    continue;
                }
                String digits = StringsKt.drop(candidate, 1);
                for (int i = 0; i < digits.length(); i++) {
                    if (!Character.isDigit(digits.charAt(i))) {
                        continue candidates;
                    }
                }
                levelPart = candidate;
                break;
            }
            if (levelPart == null) {
                return Integer.MIN_VALUE;
            }
            Integer levelFlag = mapHevcLevel(StringsKt.toIntOrNull(StringsKt.drop(levelPart, 1), 10), StringsKt.startsWith(levelPart, 'h', false));
            return levelFlag != null ? levelFlag : Integer.MIN_VALUE;
        }
        if (lowerCase.startsWith("")) {
            // AV1 reads the level from the first two characters of part 2 as a decimal number n
            // and returns the flag 1 << n. For example, 08 gives 8 and the flag 256. Values
            // outside 0 to 23 give MIN_VALUE.
            String levelPart = (String) CollectionsKt.getOrNull(StringsKt.split(lowerCase, new char[]{}, false, 0), 2);
            Integer av1Level;
            if (levelPart != null) {
                av1Level = StringsKt.toIntOrNull(StringsKt.take(levelPart, 2), 10);
            } else {
                av1Level = null;
            }
            if (av1Level != null) {
                int levelValue = av1Level.intValue();
                if (levelValue >= 0 && levelValue < 24) {
                    return 1 << levelValue;
                }
            }
            return Integer.MIN_VALUE;
        }
        if (lowerCase.startsWith("")) {
            // VP9 parses the whole of part 2 as decimal and converts it with toBitFlag. An absent,
            // unparsable or unlisted value gives MIN_VALUE.
            String levelPart = (String) CollectionsKt.getOrNull(StringsKt.split(lowerCase, new char[]{}, false, 0), 2);
            Integer vp9Level = null;
            if (levelPart != null) {
                vp9Level = StringsKt.toIntOrNull(levelPart, 10);
            }
            Integer levelFlag = toBitFlag(vp9Level);
            return levelFlag != null ? levelFlag : Integer.MIN_VALUE;
        }
        // Bare names use the level argument, and hevc always maps it as main tier. Unknown names
        // return null, so no level filter is applied.
        switch (lowerCase) {
            case "av1":
                if (level != null) {
                    int levelValue = level.intValue();
                    if (levelValue >= 0 && levelValue < 24) {
                        return 1 << levelValue;
                    }
                }
                return Integer.MIN_VALUE;
            case "avc":
            case "h264": {
                if (level != null) {
                    Integer levelFlag = mapAvcLevel(level.intValue());
                    if (levelFlag != null) {
                        return levelFlag;
                    }
                }
                return Integer.MIN_VALUE;
            }
            case "vp9": {
                if (level != null) {
                    Integer levelFlag = toBitFlag(level.intValue());
                    if (levelFlag != null) {
                        return levelFlag;
                    }
                }
                return Integer.MIN_VALUE;
            }
            case "h265":
            case "hevc": {
                if (level != null) {
                    Integer levelFlag = mapHevcLevel(level.intValue(), false);
                    if (levelFlag != null) {
                        return levelFlag;
                    }
                }
                return Integer.MIN_VALUE;
            }
            default:
                return null;
        }
    }

    // 把 level 数值（如 31 表示 3.1）映射为 CodecProfileLevel 的位标志。
    public static Integer mapAvcLevel(Integer level) {
        // Only the nineteen listed values map; any other value, such as 33 or 9, gives null.
        if (level == null) {
            return null;
        }
        switch (level) {
            case 10:
                return MediaCodecInfo.CodecProfileLevel.AVCLevel1;
            case 11:
                return MediaCodecInfo.CodecProfileLevel.AVCLevel11;
            case 12:
                return MediaCodecInfo.CodecProfileLevel.AVCLevel12;
            case 13:
                return MediaCodecInfo.CodecProfileLevel.AVCLevel13;
            case 20:
                return MediaCodecInfo.CodecProfileLevel.AVCLevel2;
            case 21:
                return MediaCodecInfo.CodecProfileLevel.AVCLevel21;
            case 22:
                return MediaCodecInfo.CodecProfileLevel.AVCLevel22;
            case 30:
                return MediaCodecInfo.CodecProfileLevel.AVCLevel3;
            case 31:
                return MediaCodecInfo.CodecProfileLevel.AVCLevel31;
            case 32:
                return MediaCodecInfo.CodecProfileLevel.AVCLevel32;
            case 40:
                return MediaCodecInfo.CodecProfileLevel.AVCLevel4;
            case 41:
                return MediaCodecInfo.CodecProfileLevel.AVCLevel41;
            case 42:
                return MediaCodecInfo.CodecProfileLevel.AVCLevel42;
            case 50:
                return MediaCodecInfo.CodecProfileLevel.AVCLevel5;
            case 51:
                return MediaCodecInfo.CodecProfileLevel.AVCLevel51;
            case 52:
                return MediaCodecInfo.CodecProfileLevel.AVCLevel52;
            case 60:
                return MediaCodecInfo.CodecProfileLevel.AVCLevel6;
            case 61:
                return MediaCodecInfo.CodecProfileLevel.AVCLevel61;
            case 62:
                return MediaCodecInfo.CodecProfileLevel.AVCLevel62;
        }
        return null;
    }

    public static Integer mapHevcLevel(Integer level, boolean highTier) {
        // The input is thirty times the level: 30 is 1, 63 is 2.1, 93 is 3.1 and 186 is 6.2, and
        // highTier picks the HighTier constant. Level 1 has no high-tier constant here, so 30 with
        // highTier gives null, as does any value not in the table.
        if (level == null) {
            return null;
        }
        if (level == 30) {
            if (highTier) {
                return null;
            }
            return MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel1;
        }
        if (level == 60) {
            return highTier ? MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel2 : MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel2;
        }
        if (level == 63) {
            return highTier ? MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel21 : MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel21;
        }
        if (level == 90) {
            return highTier ? MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel3 : MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel3;
        }
        if (level == 93) {
            return highTier ? MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel31 : MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel31;
        }
        if (level == 120) {
            return highTier ? MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel4 : MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel4;
        }
        if (level == 123) {
            return highTier ? MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel41 : MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel41;
        }
        if (level == 150) {
            return highTier ? MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel5 : MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel5;
        }
        if (level == 153) {
            return highTier ? MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel51 : MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel51;
        }
        if (level == 156) {
            return highTier ? MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel52 : MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel52;
        }
        if (level == 180) {
            return highTier ? MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel6 : MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel6;
        }
        if (level == 183) {
            return highTier ? MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel61 : MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel61;
        }
        if (level != 186) {
            return null;
        }
        return highTier ? MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel62 : MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel62;
    }

    public static Integer toBitFlag(Integer value) {
        // The flag is 1 shifted left by the value's position in the list, so the n-th listed value
        // maps to 1 << n. A null or absent value makes indexOf return -1, which gives null.
        int indexOf = CollectionsKt.listOf(new Integer[]{}).indexOf(value);
        if (indexOf >= 0) {
            return Integer.valueOf(1 << indexOf);
        }
        return null;
    }

    public static MediaCodecInfo findDecoder(ArrayList<MediaCodecInfo> decoders, String codec, int width, int height, Double frameRate, Integer profile, Integer level, Integer bitDepth) {
        String mimeType;
        if (codec != null) {
            String trimmed = StringsKt.trim(codec).toString();
            String lowerCase = trimmed.toLowerCase(Locale.ROOT);
            if (lowerCase.equals("") || lowerCase.equals("") || lowerCase.startsWith("") || lowerCase.startsWith("")) {
                mimeType = "video/avc";
            } else if (lowerCase.equals("") || lowerCase.equals("hevc") || lowerCase.startsWith("") || lowerCase.startsWith("")) {
                mimeType = "video/hevc";
            } else if (lowerCase.equals("") || lowerCase.startsWith("")) {
                mimeType = "video/av01";
            } else if (lowerCase.equals("") || lowerCase.startsWith("")) {
                mimeType = "";
            } else if (lowerCase.startsWith("") || lowerCase.startsWith("")) {
                mimeType = "";
            } else if (lowerCase.equals("mpeg4") || lowerCase.startsWith("")) {
                mimeType = "video/mp4v-es";
            } else {
                mimeType = null;
            }
        } else {
            mimeType = null;
        }
        // The trimmed, lower-cased codec is used only to pick the MIME type. A codec that maps to
        // no type returns null before any decoder is examined.
        if (mimeType == null) {
            return null;
        }
        decoderLoop:
        for (MediaCodecInfo decoder : decoders) {
            // Only the first supported type equal to the MIME type, ignoring case, is evaluated.
            // Every path through the try either returns or reaches continue decoderLoop, so a
            // decoder is never tried under a second matching type.
            for (String type : decoder.getSupportedTypes()) {
                if (!StringsKt.equals(type, mimeType, true)) {
                    continue;
                }
                // An exception from the capability lookup or the checks below is caught and skips
                // this decoder instead of ending the search.
                try {
                    // 能力
                    MediaCodecInfo.CodecCapabilities capabilitiesForType = decoder.getCapabilitiesForType(mimeType);
                    // The mappers receive the raw codec argument, not the trimmed one. A MIN_VALUE
                    // from either rejects the decoder at once, while null imposes no constraint of
                    // that kind.
                    Integer mappedProfile = mapCodecProfile(codec, profile, bitDepth);
                    Integer mappedLevel = mapLevelFlag(codec, level);
                    // 检查Profile
                    if (mappedProfile != null && mappedProfile.intValue() == Integer.MIN_VALUE) {
                        continue decoderLoop;
                    }
                    // 检查Level
                    if (mappedLevel != null && mappedLevel.intValue() == Integer.MIN_VALUE) {
                        continue decoderLoop;
                    }
                    // 检查Profile/Level
                    if (mappedProfile != null || mappedLevel != null) {
                        // Keeps entries whose profile matches, or all entries when only a level is
                        // known, then needs one of them to satisfy isLevelSupported. For example,
                        // a decoder that lists only High entries leaves the list empty for a Main
                        // request and is skipped.
                        MediaCodecInfo.CodecProfileLevel[] profileLevels = capabilitiesForType.profileLevels;
                        ArrayList<MediaCodecInfo.CodecProfileLevel> matchingLevels = new ArrayList<>();
                        for (MediaCodecInfo.CodecProfileLevel codecProfileLevel : profileLevels) {
                            if (mappedProfile == null || codecProfileLevel.profile == mappedProfile.intValue()) {
                                matchingLevels.add(codecProfileLevel);
                            }
                        }
                        if (matchingLevels.isEmpty()) {
                            continue decoderLoop;
                        }
                        if (mappedLevel != null) {
                            boolean levelSupported = false;
                            for (MediaCodecInfo.CodecProfileLevel codecProfileLevel : matchingLevels) {
                                if (isLevelSupported(codecProfileLevel.level, mappedLevel.intValue(), codec)) {
                                    levelSupported = true;
                                    break;
                                }
                            }
                            if (!levelSupported) {
                                continue decoderLoop;
                            }
                        }
                    }
                    // 检查视频支持
                    MediaCodecInfo.VideoCapabilities videoCapabilities = capabilitiesForType.getVideoCapabilities();
                    if (videoCapabilities != null) {
                        // A null, zero or negative frame rate skips the rate test and checks size
                        // alone. Width and height are also tried swapped, so a 1080x1920 stream
                        // passes a decoder whose capabilities accept 1920x1080. A decoder with
                        // null video capabilities is skipped.
                        Double positiveFrameRate = frameRate != null && frameRate.doubleValue() > 0.0d ? frameRate : null;
                        if (positiveFrameRate != null) {
                            double rate = positiveFrameRate.doubleValue();
                            if (videoCapabilities.areSizeAndRateSupported(width, height, rate) || videoCapabilities.areSizeAndRateSupported(height, width, rate)) {
                                return decoder;
                            }
                        } else if (videoCapabilities.isSizeSupported(width, height) || videoCapabilities.isSizeSupported(height, width)) {
                            return decoder;
                        }
                    }
                } catch (Exception ignored) {
                }
                continue decoderLoop;
            }
        }
        // Reached only when no decoder passed every check.
        return null;
    }

    public static ArrayList<Map> findDecoders(List renditions) {
        Number indexNumber;
        Number widthNumber;
        Number heightNumber;
        Number frameRateNumber;
        String codec;
        // The hardware decoder list is built once and reused for every rendition.
        ArrayList<MediaCodecInfo> hardwareDecoders = listHardwareDecoders();
        ArrayList<Map> result = new ArrayList<>();
        // Each element must be a Map, or the cast throws ClassCastException. Values of the wrong
        // type count as missing, and Number values are narrowed with intValue, so a width of
        // 1920.7 becomes 1920.
        for (Map rendition : (List<Map>) renditions) {
            Map decoderEntry = null;
            Object indexValue = rendition.get("index");
            if (indexValue instanceof Number) {
                indexNumber = (Number) indexValue;
            } else {
                indexNumber = null;
            }
            if (indexNumber != null) {
                int index = indexNumber.intValue();
                Object widthValue = rendition.get("width");
                if (widthValue instanceof Number) {
                    widthNumber = (Number) widthValue;
                } else {
                    widthNumber = null;
                }
                Integer width = widthNumber != null ? Integer.valueOf(widthNumber.intValue()) : null;
                Object heightValue = rendition.get("height");
                if (heightValue instanceof Number) {
                    heightNumber = (Number) heightValue;
                } else {
                    heightNumber = null;
                }
                Integer height = heightNumber != null ? Integer.valueOf(heightNumber.intValue()) : null;
                Object frameRateValue = rendition.get("frameRate");
                if (frameRateValue instanceof Number) {
                    frameRateNumber = (Number) frameRateValue;
                } else {
                    frameRateNumber = null;
                }
                Double frameRate = frameRateNumber != null ? Double.valueOf(frameRateNumber.doubleValue()) : null;
                Object codecValue = rendition.get("codec");
                if (codecValue instanceof String) {
                    codec = (String) codecValue;
                } else {
                    codec = null;
                }
                // A rendition needs positive width and height and a non-blank codec; frame rate is
                // optional. Profile, level and bit depth are passed as null, so only constraints
                // written in the codec string filter decoders.
                if (width != null && height != null && width.intValue() > 0 && height.intValue() > 0 && codec != null && !StringsKt.isBlank(codec)) {
                    MediaCodecInfo decoder = findDecoder(hardwareDecoders, codec, width, height, frameRate, null, null, null);
                    if (decoder != null) {
                        decoderEntry = MapFactory.mapOf(new KeyValue[]{
                                new KeyValue("index", Integer.valueOf(index)),
                                new KeyValue("decoderName", decoder.getName())});
                    }
                }
            }
            // Renditions without a match are left out, not reported as null, so the result can be
            // shorter than the input. Entries stay in input order, and their index values link
            // each one back to its rendition.
            if (decoderEntry != null) {
                result.add(decoderEntry);
            }
        }
        return result;
    }
}
