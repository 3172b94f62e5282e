/*
 * Covers codec decisions. CodecSelectionTask picks a decoder from Robolectric's shadow codec list
 * under a hardware policy. CodecSelector sorts codec names into hardware and software, by prefix
 * below API 29 and by descriptors from API 29. It also sends AAC decoders to one of two factories,
 * creates transport stream payload readers by stream type, and parses caption services from a
 * descriptor section. addAvcDecoder registers the decoders that the selection tests choose
 * between.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CodecChoiceTest {
    /**
     * Registers a video/avc decoder with a 1920x1080 format; true sets hardware-accelerated and
     * clears software-only, and false does the reverse.
     */
    public static void addAvcDecoder(String name, boolean hardware) {
        MediaFormat avc = MediaFormat.createVideoFormat("video/avc", 1920, 1080);
        MediaCodecInfo.CodecCapabilities caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(avc).setIsEncoder(false).setColorFormats(new int[]{21}).build();
        // The shadow sets only a size; the platform's limits make the size and rate checks answer.
        ReflectionHelpers.callInstanceMethod(caps.getVideoCapabilities(), "initWithPlatformLimits");
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(false)
                .setIsHardwareAccelerated(hardware).setIsSoftwareOnly(!hardware).setCapabilities(caps).build());
    }

    /**
     * Asks for an H.264 decoder at 1280x720 and 30 fps, and returns the name of the chosen codec,
     * or null when none fits.
     */
    private static Object choose(CodecInfoFlags own, CodecInfoFlags defaults) {
        return new CodecSelectionTask(new LoadParams(own), 2, new Defaults(defaults))
                .invoke(new EncoderParams(VideoCodec.H264, 1280, 720, 30.0));
    }

    @Test
    public void picksTheFirstHardwareDecoderForTheStream() {
        addAvcDecoder("c2.android.avc.decoder", false);
        addAvcDecoder("c2.vendor.avc.decoder", true);
        // With no flags of its own the defaults apply, and the hardware decoder wins even though
        // the software one was registered first.
        assertEquals("c2.vendor.avc.decoder", choose(null, CodecInfoFlags.HARDWARE_REQUIRED));
        assertEquals("c2.vendor.avc.decoder", choose(CodecInfoFlags.HARDWARE_PREFERRED, CodecInfoFlags.HARDWARE_REQUIRED));
        // No HEVC decoder is registered, so nothing can be chosen.
        assertNull(new CodecSelectionTask(new LoadParams(null), 2, new Defaults(CodecInfoFlags.HARDWARE_PREFERRED))
                .invoke(new EncoderParams(VideoCodec.HEVC, 1280, 720, 0.0)));
    }

    @Test
    public void softwareOnlyDecodersAreNeverChosen() {
        addAvcDecoder("c2.android.avc.decoder", false);
        // Under HARDWARE_PREFERRED a software-only decoder still gives null rather than a
        // fallback.
        assertNull(choose(CodecInfoFlags.HARDWARE_PREFERRED, null));
    }

    @Test
    public void namesClassifyByPrefixBeforeApi29() {
        // With 28 the selector has no descriptors and decides by name.
        CodecSelector old = new CodecSelector(28, Collections.emptyList());
        assertTrue(old.isFilteredCodec(CodecInfoFlags.HARDWARE_PREFERRED, "OMX.vendor.x"));
        assertTrue(old.isFilteredCodec(CodecInfoFlags.HARDWARE_PREFERRED, "c2.vendor.avc.decoder"));
        // isFilteredCodec answers false for each of these names under HARDWARE_PREFERRED, while
        // the two vendor names above answer true.
        for (String software : new String[]{"c2.android.x", "OMX.google.h264", "omx.qcom.video.decoder.hevcswvdec",
                "c2.vendor.software.avc", "OMX.ffmpeg.x", "mydecoder"}) {
            assertFalse(software, old.isFilteredCodec(CodecInfoFlags.HARDWARE_PREFERRED, software));
        }
        // Under HARDWARE_REQUIRED a vendor name alone is not enough, and with an empty descriptor
        // list getCodecSupport can only give UNKNOWN.
        assertFalse(old.isFilteredCodec(CodecInfoFlags.HARDWARE_REQUIRED, "OMX.vendor.x"));
        assertEquals(CodecSupport.UNKNOWN, old.getCodecSupport("OMX.vendor.x"));
    }

    @Test
    public void descriptorsDecideFromApi29() {
        // The two booleans mark hardware and software, and the last name groups descriptors:
        // alias.hw shares c2.hw, and mixed.sw shares c2.mixed.
        List descriptors = Arrays.asList(
                new CodecDescriptor("c2.hw", true, false, "c2.hw", Collections.emptyList()),
                new CodecDescriptor("alias.hw", true, false, "c2.hw", Collections.emptyList()),
                new CodecDescriptor("c2.sw", false, true, "c2.sw", Collections.emptyList()),
                new CodecDescriptor("c2.mixed", true, false, "c2.mixed", Collections.emptyList()),
                new CodecDescriptor("mixed.sw", false, true, "c2.mixed", Collections.emptyList()));
        CodecSelector selector = new CodecSelector(29, descriptors);
        assertEquals(CodecSupport.HARDWARE, selector.getCodecSupport("alias.hw"));
        assertEquals(CodecSupport.SOFTWARE, selector.getCodecSupport("c2.sw"));
        // c2.mixed is marked hardware, yet mixed.sw shares its group and is software, and the
        // answer is UNKNOWN.
        assertEquals(CodecSupport.UNKNOWN, selector.getCodecSupport("c2.mixed"));
        assertEquals(CodecSupport.UNKNOWN, selector.getCodecSupport("absent"));
        assertTrue(selector.isFilteredCodec(CodecInfoFlags.HARDWARE_REQUIRED, "c2.hw"));
        // From API 29 a vendor prefix alone no longer counts.
        assertFalse(selector.isFilteredCodec(CodecInfoFlags.HARDWARE_PREFERRED, "OMX.vendor.x"));
    }

    @Test
    public void aacSoftwareDecoderGoesToItsOwnFactory() throws Exception {
        CodecAdapter own = new CodecAdapter() {
            @Override public void releaseOutputBuffer(int index, long timeNs) { }
            @Override public void release() { }
        };
        CodecAdapter other = new CodecAdapter() {
            @Override public void releaseOutputBuffer(int index, long timeNs) { }
            @Override public void release() { }
        };
        // The first factory takes OMX.google.aac.decoder and the second takes
        // c2.android.aac.decoder; assertSame shows that each adapter comes back as the factory
        // made it.
        CodecSelector selector = new CodecSelector(c -> own, c -> other);
        assertSame(own, selector.select(new CodecConfiguration(new CodecInfo("OMX.google.aac.decoder", "audio/mp4a-latm"))));
        assertSame(other, selector.select(new CodecConfiguration(new CodecInfo("c2.android.aac.decoder", "audio/mp4a-latm"))));
    }

    @Test
    public void transportStreamTypesGetReadersUnlessTurnedOff() {
        TsPacketContext context = new TsPacketContext("eng", 0, Collections.emptyList(), new byte[0]);
        // Type 27 gets a FlaggedCaptionReader inside a wrapper, and 4 given to the selector turns
        // that off. Type 130 needs 64, 134 gets a section reader, 129 gets a wrapped
        // ModeStreamReader, and the unknown type 99 gets nothing.
        PayloadReaderWrapper h264 = (PayloadReaderWrapper) new CodecSelector(0, Collections.emptyList()).createPayloadReader(27, context);
        assertTrue(h264.reader instanceof FlaggedCaptionReader);
        assertNull(new CodecSelector(4, Collections.emptyList()).createPayloadReader(27, context));
        assertNull(new CodecSelector(0, Collections.emptyList()).createPayloadReader(130, context));
        assertTrue(new CodecSelector(64, Collections.emptyList()).createPayloadReader(130, context) instanceof PayloadReaderWrapper);
        assertTrue(new CodecSelector(0, Collections.emptyList()).createPayloadReader(134, context) instanceof SectionPayloadReader);
        assertTrue(((PayloadReaderWrapper) new CodecSelector(0, Collections.emptyList()).createPayloadReader(129, context)).reader instanceof ModeStreamReader);
        assertNull(new CodecSelector(0, Collections.emptyList()).createPayloadReader(99, context));
    }

    @Test
    public void captionServicesComeFromTheDescriptor() {
        // An unknown tag 5 is skipped; tag 134 lists a 708 service (number 3, easy reader) and a 608 service.
        byte[] section = {5, 1, 0, (byte) 134, 13, 2, 'e', 'n', 'g', (byte) 0xC3, 0x40, 0, 'd', 'e', 'u', 0x00, 0, 0};
        // The 708 service carries its easy-reader setting as the initialization data {1}, while
        // the 608 service has none and takes channel 1.
        List services = new CodecSelector(0, Collections.emptyList())
                .parseCaptionServices(new TsPacketContext("eng", 0, null, section));
        assertEquals(2, services.size());
        CaptionFormat cea708 = (CaptionFormat) services.get(0);
        assertEquals("application/cea-708", cea708.sampleMimeType);
        assertEquals(3, cea708.accessibilityChannel);
        assertEquals("eng", cea708.language);
        assertTrue(Arrays.equals(new byte[]{1}, (byte[]) cea708.initializationData.get(0)));
        CaptionFormat cea608 = (CaptionFormat) services.get(1);
        assertEquals("application/cea-608", cea608.sampleMimeType);
        assertEquals(1, cea608.accessibilityChannel);
        assertNull(cea608.initializationData);
        List given = Collections.singletonList("given");
        // Given 32, the selector returns its own list as the same object instead of the parsed
        // services.
        assertSame(given, new CodecSelector(32, given).parseCaptionServices(new TsPacketContext("eng", 0, null, section)));
    }
}
