/*
 * Serves three uses depending on the constructor. Built with two factories, it routes codec
 * configurations by codec name. Built with flags and a descriptor list, it maps transport stream
 * types to payload readers, parsing caption service descriptors from section bytes, and it
 * classifies codec names as hardware or software. Fields a path does not use stay null or zero,
 * and the flags field is read both as a bit mask and as a plain number compared with 29.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Chooses between two adapter factories by codec name. Exactly one of them is asked for each
 * configuration.
 * Also picks a payload reader for each transport stream type and classifies codec names. Behaviour
 * depends on the bits in flags and on the descriptors list.
 */
public final class CodecSelector implements CodecAdapterFactory
{
    /**
     * Receives only configurations whose codec name is exactly OMX.google.aac.decoder;
     * fallbackSelector receives all others. Both are null unless the two-factory constructor built
     * this instance, so select needs that constructor.
     */
    public final DecoderAdapterFactory decoderFactory;
    public final CodecAdapterFactory fallbackSelector;
    
    public CodecSelector(final DecoderAdapterFactory decoderFactory, final CodecAdapterFactory fallbackSelector) {
        super();
        this.decoderFactory = decoderFactory;
        this.fallbackSelector = fallbackSelector;
        // Routing ignores flags and descriptors, so this constructor leaves them at 0 and null.
        this.flags = 0;
        this.descriptors = null;
    }
    
    @Override
    public final CodecAdapter select(final CodecConfiguration configuration) throws IOException, InterruptedException, ExecutionException {
        Objects.requireNonNull(configuration);
        CodecAdapter adapter;
        // The AAC software decoder is handled by its own factory
        if (Intrinsics.areEqual(configuration.codecInfo.name, "OMX.google.aac.decoder")) {
            adapter = this.decoderFactory.select(configuration);
        }
        else {
            adapter = this.fallbackSelector.select(configuration);
        }
        return adapter;
    }


    /**
     * Read as a bit mask by hasFlag in the reader code, and as a plain number in isFilteredCodec
     * and getCodecSupport, where 29 or more turns on the descriptor lookup.
     */
    public final int flags;
    /**
     * Returned by parseCaptionServices as the caption list when no service descriptor is parsed,
     * and scanned by getCodecSupport, which casts every element to CodecDescriptor.
     */
    public final List descriptors;

    /**
     * Flags 1 sets only bit 1, which createPayloadReader passes to FlaggedCaptionReader for type
     * 27; the fallback caption list holds a single null element.
     */
    public CodecSelector() {
        decoderFactory = null;
        fallbackSelector = null;
        flags = 1;
        descriptors = Collections.singletonList(null);
    }

    /**
     * Returns true at once on a HARDWARE answer from getCodecSupport; otherwise the name test runs
     * only when flags is under 29, the codec is not HARDWARE_REQUIRED and name is non-null.
     */
    public boolean isFilteredCodec(CodecInfoFlags codecInfoFlags, String name) {
        // A null codecInfoFlags fails with NullPointerException before any other work.
        Objects.requireNonNull(codecInfoFlags);
        if (getCodecSupport(name) == CodecSupport.HARDWARE) {
            return true;
        }
        if (flags >= 29 || codecInfoFlags == CodecInfoFlags.HARDWARE_REQUIRED || name == null) {
            return false;
        }
        // Locale.ROOT keeps the lowercasing independent of the device locale, so prefixes like
        // omx. compare the same everywhere.
        String lowerCase = name.toLowerCase(Locale.ROOT);
        // True only for names beginning with omx. or c2. that match no software pattern. For
        // example OMX.qcom.video.decoder.avc starts with omx. and matches nothing, giving true;
        // OMX.google.aac.decoder matches omx.google. and gives false; foo.decoder starts with
        // neither prefix and gives false.
        return !(lowerCase.startsWith("omx.google.") || lowerCase.startsWith("c2.android.") || lowerCase.startsWith("c2.google.") || lowerCase.startsWith("omx.pv.") || lowerCase.equals("omx.qcom.video.decoder.hevcswvdec") || StringsKt.contains(lowerCase, "software", false) || StringsKt.contains(lowerCase, ".sw.", false) || StringsKt.contains(lowerCase, "ffmpeg", false) || (!lowerCase.startsWith("omx.") && !lowerCase.startsWith("c2.")));
    }

    /**
     * Serves both the reader and the classification paths; the caller's flags decide which options
     * are on.
     */
    public CodecSelector(int flags, List descriptors) {
        decoderFactory = null;
        fallbackSelector = null;
        this.flags = flags;
        this.descriptors = descriptors;
    }

    /**
     * With flags 0 no reader type is turned off except 130, which needs bit 64, and
     * getCodecSupport always answers UNKNOWN.
     */
    public CodecSelector(ArrayList descriptors) {
        decoderFactory = null;
        fallbackSelector = null;
        flags = 0;
        this.descriptors = descriptors;
    }

    /**
     * Maps a stream type to a reader, or returns null when the type is unknown or turned off by a
     * flag bit. The context's descriptor (its language) is cast to String without a check.
     */
    public PayloadReader createPayloadReader(int streamType, TsPacketContext context) {
        // The cast runs before any type test, so a descriptor that is not a String fails with
        // ClassCastException even for stream types that never use the language.
        String language = (String) context.descriptor;
        // Types 2 and 128 build the same reader, with the caption list from parseCaptionServices.
        if (streamType == 2) {
            return new PayloadReaderWrapper(new CaptionedStreamReader(new BitArrayReader(1, parseCaptionServices(context)), "video/mp2t"));
        }
        if (streamType == 3 || streamType == 4) {
            return new PayloadReaderWrapper(new MimeStreamReader(context.getOutput(), language, "video/mp2t"));
        }
        // Types 138 and 139 differ only in the size passed to PesReader, 4096 or 5408; types 130
        // and 136 also use 4096.
        if (streamType == 138) {
            return new PayloadReaderWrapper(new PesReader(context.getOutput(), 4096, language));
        }
        if (streamType == 139) {
            return new PayloadReaderWrapper(new PesReader(context.getOutput(), 5408, language));
        }
        // The nested switches form one lookup split into ranges, 15 to 17 here and the rest below;
        // any type not listed returns null.
        switch (streamType) {
            case 15:
                // Bit 2 turns off types 15 and 17.
                if (hasFlag(2)) {
                    return null;
                }
                return new PayloadReaderWrapper(new TaggedStreamReader(context.getOutput(), language, "video/mp2t", false));
            case 16:
                return new PayloadReaderWrapper(new SectionReader(new BitArrayReader(1, parseCaptionServices(context))));
            case 17:
                if (hasFlag(2)) {
                    return null;
                }
                return new PayloadReaderWrapper(new LanguageTaggedReader(language, context.getOutput()));
            default:
                switch (streamType) {
                    case 21:
                        return new PayloadReaderWrapper(new ListPayloadReader());
                    case 27:
                        // Bit 4 turns off type 27; bits 1 and 8 go to the reader as two booleans.
                        if (hasFlag(4)) {
                            return null;
                        }
                        return new PayloadReaderWrapper(new FlaggedCaptionReader(new BitArrayReader(0, parseCaptionServices(context)), hasFlag(1), hasFlag(8)));
                    case 36:
                        return new PayloadReaderWrapper(new SimpleCaptionReader(new BitArrayReader(0, parseCaptionServices(context))));
                    case 45:
                        return new PayloadReaderWrapper(new BasicPayloadReader());
                    case 89:
                        // The context's descriptors are cast to List without a check.
                        return new PayloadReaderWrapper(new ListPayloadReader((List) context.descriptors));
                    case 128:
                        return new PayloadReaderWrapper(new CaptionedStreamReader(new BitArrayReader(1, parseCaptionServices(context)), "video/mp2t"));
                    case 129:
                        // Types 129 and 135 break out of the inner switch to the mode-0
                        // ModeStreamReader after it; type 172 builds the same reader with mode 1.
                        break;
                    case 130:
                        // Unlike the other flag checks, type 130 gets a reader only when bit 64 is
                        // set.
                        if (!hasFlag(64)) {
                            return null;
                        }
                        return new PayloadReaderWrapper(new PesReader(context.getOutput(), 4096, language));
                    case 134:
                        // Bit 16 turns off type 134.
                        if (hasFlag(16)) {
                            return null;
                        }
                        // Types 134 and 257 return a SectionPayloadReader directly, not wrapped in
                        // PayloadReaderWrapper.
                        return new SectionPayloadReader(new MimeSectionParser("application/x-scte35", 18));
                    case 135:
                        break;
                    case 136:
                        return new PayloadReaderWrapper(new PesReader(context.getOutput(), 4096, language));
                    case 172:
                        return new PayloadReaderWrapper(new ModeStreamReader(context.getOutput(), 1, language, "video/mp2t"));
                    case 257:
                        return new SectionPayloadReader(new MimeSectionParser("application/vnd.dvb.ait", 18));
                    default:
                        return null;
                }
                return new PayloadReaderWrapper(new ModeStreamReader(context.getOutput(), 0, language, "video/mp2t"));
        }
    }

    /**
     * Scans the section bytes as a run of descriptors, each a tag byte, a length byte and a body,
     * and builds one CaptionFormat per service in a descriptor with tag 134. With bit 32 set the
     * bytes are never read. A later tag-134 descriptor replaces the list from an earlier one, and
     * with none the descriptors field is returned.
     */
    public List parseCaptionServices(TsPacketContext context) {
        String mimeType;
        if (hasFlag(32)) {
            return this.descriptors;
        }
        ParsableByteArray data = new ParsableByteArray((byte[]) context.sectionData);
        List captionFormats = this.descriptors;
        while (data.bytesLeft() > 0) {
            int descriptorTag = data.readUnsignedByte();
            int descriptorLength = data.readUnsignedByte();
            // End of this descriptor's body, counted from after its two header bytes; descriptors
            // with other tags are skipped by jumping here.
            int position = data.position + descriptorLength;
            if (descriptorTag == 134) {
                ArrayList services = new ArrayList();
                captionFormats = services;
                // Only the low 5 bits count services, so at most 31 are read.
                int serviceCount = data.readUnsignedByte() & 31;
                for (int i = 0; i < serviceCount; i++) {
                    String language = data.readString(3, StandardCharsets.UTF_8);
                    int serviceByte = data.readUnsignedByte();
                    // A set high bit means CEA-708 with the low 6 bits as channel; a clear one
                    // means CEA-608 with channel 1. For example 0x85 gives 708 on channel 5, and
                    // 0x05 gives 608 on channel 1.
                    boolean isDigital = (serviceByte & 128) != 0;
                    int channel = 1;
                    if (isDigital) {
                        channel = serviceByte & 63;
                        mimeType = "application/cea-708";
                    } else {
                        mimeType = "application/cea-608";
                    }
                    int flagsByte = data.readUnsignedByte();
                    // Each service entry takes 6 bytes: 3 of language, the service byte, the flags
                    // byte and this skipped byte.
                    data.skipBytes(1);
                    List initializationData;
                    if (isDigital) {
                        // For 708 services bit 64 of the flags byte becomes one byte of
                        // initialization data, 1 or 0; 608 services get none.
                        boolean easyReader = (flagsByte & 64) != 0;
                        byte[] flagBytes = easyReader ? new byte[]{1} : new byte[]{0};
                        initializationData = Collections.singletonList(flagBytes);
                    } else {
                        initializationData = null;
                    }
                    CaptionFormatBuilder formatBuilder = new CaptionFormatBuilder();
                    formatBuilder.sampleMimeType = MimeTypeUtil.normalize(mimeType);
                    formatBuilder.language = language;
                    formatBuilder.accessibilityChannel = channel;
                    formatBuilder.initializationData = initializationData;
                    services.add(new CaptionFormat(formatBuilder));
                }
            }
            // Jumping to the computed end keeps the scan aligned on the next descriptor however
            // many bytes the service entries consumed.
            data.setPosition(position);
        }
        return captionFormats;
    }

    /**
     * True when any bit of mask is set in flags.
     */
    public boolean hasFlag(int mask) {
        return (flags & mask) != 0;
    }

    /**
     * Answers only when flags >= 29 and name is non-null; otherwise UNKNOWN. It takes every
     * descriptor that shares a canonical name with a match on name or canonical name. It gives
     * SOFTWARE if all are non-hardware aliases, HARDWARE if all are non-alias hardware, and
     * UNKNOWN otherwise or when none match.
     */
    public CodecSupport getCodecSupport(String name) {
        // Below 29, or on a null name, the descriptor list is never touched.
        if (flags >= 29 && name != null) {
            ArrayList matching = new ArrayList();
            Iterable all = this.descriptors;
            for (Object element : all) {
                CodecDescriptor descriptor = (CodecDescriptor) element;
                // Every element is cast to CodecDescriptor, so here the list may hold only those.
                if (descriptor.name.equals(name) || descriptor.canonicalName.equals(name)) {
                    matching.add(element);
                }
            }
            ArrayList canonicalNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(matching, 10));
            Iterator matchingIterator = matching.iterator();
            while (matchingIterator.hasNext()) {
                canonicalNames.add(((CodecDescriptor) matchingIterator.next()).canonicalName);
            }
            // Canonical names of every match; the set drops duplicates when several aliases share
            // one.
            Set canonicalNameSet = CollectionsKt.toSet(canonicalNames);
            ArrayList related = new ArrayList();
            // Second pass gathers every descriptor in the matched canonical groups, including ones
            // not named in the query.
            for (Object element : all) {
                if (canonicalNameSet.contains(((CodecDescriptor) element).canonicalName)) {
                    related.add(element);
                }
            }
            if (!related.isEmpty() && !related.isEmpty()) {
                Iterator it = related.iterator();
                while (it.hasNext()) {
                    CodecDescriptor descriptor = (CodecDescriptor) it.next();
                    // Non-hardware aliases are skipped and the first other descriptor decides the
                    // answer; if every one is skipped the result is SOFTWARE.
                    if (descriptor.isAlias && !descriptor.isHardware) {
                        continue;
                    }
                    if (!related.isEmpty()) {
                        // Checks the whole group: HARDWARE only when every member is non-alias
                        // hardware. For a group of one non-alias hardware entry and one software
                        // alias, the alias breaks this loop and the result is UNKNOWN.
                        Iterator others = related.iterator();
                        while (true) {
                            if (!others.hasNext()) {
                                return CodecSupport.HARDWARE;
                            }
                            CodecDescriptor other = (CodecDescriptor) others.next();
                            if (!other.isHardware || other.isAlias) {
                                break;
                            }
                        }
                    }
                    return CodecSupport.UNKNOWN;
                }
                return CodecSupport.SOFTWARE;
            }
        }
        return CodecSupport.UNKNOWN;
    }
}
