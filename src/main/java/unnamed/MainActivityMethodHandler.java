/*
 * Answers platform method calls for the main activity. The id given at construction selects the
 * call set: 0 handles pickFile, 1 answers device and video-decoder queries, 2 lists ABIs and opens
 * the APK installer, and any other id opens the config-center screen. Each call is answered
 * through result with success, error or notImplemented. The exception is a launched picker, whose
 * result is instead stored in the activity's channelHandler.pendingResult.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.UiModeManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaCodecInfo;
import android.os.Build;
import android.view.InputDevice;

import com.example.tvs.ConfigCenterActivity;
import com.example.tvs.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

public final class MainActivityMethodHandler implements CallHandler {
    public final MainActivity activity;
    public final int id;

    public MainActivityMethodHandler(MainActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public final void onMethodCall(MethodInvocation call, ReplyCallback result) {
        boolean supported;
        MainActivity mainActivity = this.activity;
        switch (this.id) {
            case 0:
                Objects.requireNonNull(call);
                if (!((String) call.method).equals("pickFile")) {
                    result.notImplemented();
                    return;
                }
                Object arguments = call.arguments;
                // Arguments that are not a list fall back to the empty list.
                Iterable extensions = arguments instanceof List ? (List) arguments : null;
                if (extensions == null) {
                    extensions = EmptyTags.INSTANCE;
                }
                Objects.requireNonNull(mainActivity.channelHandler);
                // A stored pendingResult refuses a second pick with picker_busy instead of
                // replacing the first caller's result.
                if (mainActivity.channelHandler.pendingResult != null) {
                    result.error("picker_busy", null, null);
                    return;
                }
                // Non-String entries are dropped, so ["pdf", 3, "txt"] keeps "pdf" and "txt".
                ArrayList extensionList = new ArrayList();
                for (Object extension : extensions) {
                    if (extension instanceof String) {
                        extensionList.add(extension);
                    }
                }
                mainActivity.channelHandler.allowedExtensions = SetUtils.toSet(extensionList);
                // The result is stored before launching. If launch throws, the catch clears it
                // again, so later picks are not refused as busy.
                mainActivity.channelHandler.pendingResult = result;
                try {
                    mainActivity.channelHandler.launcher.launch(new String[]{"*/*"});
                    return;
                } catch (Exception e) {
                    mainActivity.channelHandler.pendingResult = null;
                    result.error("open_failed", null, null);
                    return;
                }
            case 1:
                Objects.requireNonNull(call);
                String method = (String) call.method;
                // The hashCode switch is always confirmed with equals; any unmatched method ends
                // at result.notImplemented().
                switch (method.hashCode()) {
                    case -1021232956:
                        if (method.equals("supportedHardwareVideoRenditions")) {
                            // A missing renditions list gives INVALID_RENDITIONS. Any exception
                            // from findDecoders is returned as VIDEO_CAPABILITY_QUERY_FAILED
                            // carrying its message.
                            List renditions = (List) call.argument("renditions");
                            if (renditions == null) {
                                result.error("INVALID_RENDITIONS", "renditions is required", null);
                                return;
                            }
                            try {
                                result.success(MainActivity.findDecoders(renditions));
                                return;
                            } catch (Exception e) {
                                result.error("VIDEO_CAPABILITY_QUERY_FAILED", e.getMessage(), null);
                                return;
                            }
                        }
                        break;
                    case 150118762:
                        if (method.equals("isLowRamDevice")) {
                            // "activity" is the ActivityManager service name.
                            Object systemService = mainActivity.getSystemService("activity");
                            Objects.requireNonNull(systemService);
                            result.success(Boolean.valueOf(((ActivityManager) systemService).isLowRamDevice()));
                            return;
                        }
                        break;
                    case 542923359:
                        if (method.equals("isEmulator")) {
                            // The Build strings are lowercased with Locale.ROOT, so the
                            // case-sensitive contains checks below do not depend on the device
                            // locale.
                            String fingerprint = Build.FINGERPRINT.toLowerCase(Locale.ROOT);
                            Objects.requireNonNull(fingerprint);
                            String hardware = Build.HARDWARE.toLowerCase(Locale.ROOT);
                            Objects.requireNonNull(hardware);
                            String model = Build.MODEL.toLowerCase(Locale.ROOT);
                            Objects.requireNonNull(model);
                            String product = Build.PRODUCT.toLowerCase(Locale.ROOT);
                            Objects.requireNonNull(product);
                            boolean isEmulator = true;
                            // Seven markers are checked, and any single match reports an emulator.
                            // They are: fingerprint starting "generic" or containing "emulator";
                            // hardware containing "goldfish" or "ranchu"; model containing
                            // "emulator" or "android sdk built for"; product containing
                            // "sdk_gphone".
                            if (!fingerprint.startsWith("generic") && !StringsKt.contains(fingerprint, "emulator", false) && !StringsKt.contains(hardware, "goldfish", false) && !StringsKt.contains(hardware, "ranchu", false) && !StringsKt.contains(model, "emulator", false) && !StringsKt.contains(model, "android sdk built for", false) && !StringsKt.contains(product, "sdk_gphone", false)) {
                                isEmulator = false;
                            }
                            result.success(Boolean.valueOf(isEmulator));
                            return;
                        }
                        break;
                    case 1046461308:
                        if (method.equals("hardwareVideoDecoderName")) {
                            String codec = (String) call.argument("codec");
                            Number widthNumber = (Number) call.argument("width");
                            // Any numeric argument is accepted and narrowed with intValue, so
                            // 1920.0 becomes 1920.
                            Integer width = widthNumber == null ? null : Integer.valueOf(widthNumber.intValue());
                            Number heightNumber = (Number) call.argument("height");
                            Integer height = heightNumber == null ? null : Integer.valueOf(heightNumber.intValue());
                            // The codec must be non-null and fail StringsKt.isBlank, and both dimensions must
                            // be positive; anything else gets INVALID_VIDEO_SOURCE.
                            if (codec != null && !StringsKt.isBlank(codec) && width != null && height != null && width.intValue() > 0 && height.intValue() > 0) {
                                try {
                                    int widthValue = width.intValue();
                                    int heightValue = height.intValue();
                                    // frameRate, profile, level and bitDepth are optional and
                                    // passed to findDecoder as null when absent.
                                    Number frameRateNumber = (Number) call.argument("frameRate");
                                    Double frameRate = frameRateNumber == null ? null : Double.valueOf(frameRateNumber.doubleValue());
                                    Number profileNumber = (Number) call.argument("profile");
                                    Integer profile = profileNumber == null ? null : Integer.valueOf(profileNumber.intValue());
                                    Number levelNumber = (Number) call.argument("level");
                                    Integer level = levelNumber == null ? null : Integer.valueOf(levelNumber.intValue());
                                    Number bitDepthNumber = (Number) call.argument("bitDepth");
                                    MediaCodecInfo decoder = MainActivity.findDecoder(MainActivity.listHardwareDecoders(), codec, widthValue, heightValue, frameRate, profile, level, bitDepthNumber != null ? Integer.valueOf(bitDepthNumber.intValue()) : null);
                                    // A null success means no listed hardware decoder matched the
                                    // codec, size and optional limits.
                                    result.success(decoder != null ? decoder.getName() : null);
                                    return;
                                } catch (Exception e) {
                                    result.error("VIDEO_CAPABILITY_QUERY_FAILED", e.getMessage(), null);
                                    return;
                                }
                            }
                            result.error("INVALID_VIDEO_SOURCE", "codec and positive dimensions are required", null);
                            return;
                        }
                        break;
                    case 3241260:
                        if (method.equals("isTV")) {
                            // "uimode" is the UiModeManager service name.
                            Object uiModeService = mainActivity.getSystemService("uimode");
                            Objects.requireNonNull(uiModeService);
                            int currentModeType = ((UiModeManager) uiModeService).getCurrentModeType();
                            PackageManager packageManager = mainActivity.getPackageManager();
                            // First test: a television UI mode, or either the leanback or the
                            // television feature, is enough to count as a TV.
                            if (currentModeType == Configuration.UI_MODE_TYPE_TELEVISION || packageManager.hasSystemFeature("android.software.leanback") || packageManager.hasSystemFeature("android.hardware.type.television")) {
                                supported = true;
                            } else {
                                // Otherwise, the answer is false when the UI mode is neither
                                // normal nor undefined (for example car or watch mode), or when
                                // the device declares the pc, watch or automotive feature.
                                if (!(currentModeType == Configuration.UI_MODE_TYPE_NORMAL || currentModeType == Configuration.UI_MODE_TYPE_UNDEFINED) || packageManager.hasSystemFeature("android.hardware.type.pc") || packageManager.hasSystemFeature("android.hardware.type.watch") || packageManager.hasSystemFeature("android.hardware.type.automotive")) {
                                    supported = false;
                                } else {
                                    Configuration configuration = mainActivity.getResources().getConfiguration();
                                    // In normal or undefined mode, a configuration with no
                                    // touchscreen counts as a TV.
                                    if (configuration.touchscreen == Configuration.TOUCHSCREEN_NOTOUCH) {
                                        supported = true;
                                    } else if (packageManager.hasSystemFeature("android.hardware.touchscreen") && packageManager.hasSystemFeature("android.hardware.telephony")) {
                                        // A device declaring both a touchscreen and telephony is
                                        // not counted as a TV.
                                        supported = false;
                                    } else if (configuration.navigation == Configuration.NAVIGATION_DPAD) {
                                        // D-pad navigation in the configuration counts as a TV.
                                        supported = true;
                                    } else {
                                        // As a last check, the attached input devices are scanned.
                                        int[] deviceIds = InputDevice.getDeviceIds();
                                        Objects.requireNonNull(deviceIds);
                                        supported = false;
                                        // A physical D-pad that is not a keyboard or gamepad counts as a TV remote
                                        for (int deviceId : deviceIds) {
                                            InputDevice device = InputDevice.getDevice(deviceId);
                                            // Virtual devices and alphabetic keyboards are skipped.
                                            if (device != null && !device.isVirtual() && device.supportsSource(InputDevice.SOURCE_DPAD) && !device.supportsSource(InputDevice.SOURCE_GAMEPAD) && !device.supportsSource(InputDevice.SOURCE_JOYSTICK) && device.getKeyboardType() != InputDevice.KEYBOARD_TYPE_ALPHABETIC) {
                                                supported = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            result.success(Boolean.valueOf(supported));
                            return;
                        }
                        break;
                }
                // Reached both when no hash case matches and when a hash matches but equals fails.
                result.notImplemented();
                return;
            case 2:
                Objects.requireNonNull(call);
                String action = (String) call.method;
                if (action.equals("getSupportedAbis")) {
                    String[] abis = Build.SUPPORTED_ABIS;
                    Objects.requireNonNull(abis);
                    // The ABIs are returned in Build.SUPPORTED_ABIS order, which puts the most
                    // preferred ABI first.
                    result.success(ArraysKt.toList(abis));
                    return;
                } else if (action.equals("installApk")) {
                    String apkPath = (String) call.argument("path");
                    try {
                        // A missing path and a null result from getValidatedUpdateFile both give
                        // INVALID_UPDATE_APK.
                        File validatedUpdateFile = apkPath != null ? mainActivity.getValidatedUpdateFile(apkPath) : null;
                        if (validatedUpdateFile == null) {
                            result.error("INVALID_UPDATE_APK", "APK path is invalid", null);
                            return;
                        }
                        boolean permissionRequested = false;
                        // From API 26, an app without install permission is answered
                        // "permissionRequested", and otherwise "installerOpened". installApk is
                        // called in both cases. Below API 26 there is no per-app check, so the
                        // answer is always "installerOpened".
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !mainActivity.getPackageManager().canRequestPackageInstalls()) {
                            permissionRequested = true;
                        }
                        mainActivity.installApk(validatedUpdateFile);
                        result.success(permissionRequested ? "permissionRequested" : "installerOpened");
                        return;
                    } catch (Exception e) {
                        // Any exception from validation or from installApk is reported with its
                        // message.
                        result.error("OPEN_INSTALLER_FAILED", e.getMessage(), null);
                        return;
                    }
                } else {
                    result.notImplemented();
                    return;
                }
            default:
                Objects.requireNonNull(call);
                // This branch serves every id other than 0, 1 and 2.
                if (!((String) call.method).equals("open")) {
                    result.notImplemented();
                    return;
                }
                String url = (String) call.argument("url");
                // The URL must be non-null and not be blank, otherwise INVALID_CONFIG_CENTER_URL.
                if (url != null && !StringsKt.isBlank(url)) {
                    try {
                        // The URL goes to ConfigCenterActivity as the "url" extra, and true is
                        // sent once startActivity returns without throwing.
                        mainActivity.startActivity(new Intent(mainActivity, ConfigCenterActivity.class).putExtra("url", url));
                        result.success(Boolean.TRUE);
                        return;
                    } catch (Exception e) {
                        result.error("OPEN_CONFIG_CENTER_FAILED", e.getMessage(), null);
                        return;
                    }
                }
                result.error("INVALID_CONFIG_CENTER_URL", "url is required", null);
                return;
        }
    }
}
