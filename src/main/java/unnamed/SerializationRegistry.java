/*
 * Maps key type URLs to parsers in one process-wide instance; parseKey picks the parser registered
 * for a serialization's type URL and hands it the whole serialization.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The key parsers, by key type URL: parseKey turns a serialized key into a key. */
public final class SerializationRegistry {
    public static final SerializationRegistry INSTANCE = new SerializationRegistry();

    /**
     * ConcurrentHashMap lets parsers be registered while other threads parse keys.
     */
    public final Map<String, Parser> parsers = new ConcurrentHashMap<>();

    public KeyHandle parseKey(ProtoKeySerialization serialization) throws GeneralSecurityException {
        // A null type URL makes ConcurrentHashMap.get throw NullPointerException before the
        // missing-parser check.
        Parser parser = parsers.get(serialization.typeUrl);
        if (parser == null) {
            throw new GeneralSecurityException("No Key Parser for requested key type " + serialization.typeUrl + " available");
        }
        // Any GeneralSecurityException from the parser itself passes through unchanged.
        return parser.parse(serialization);
    }

    public interface Parser {
        KeyHandle parse(ProtoKeySerialization serialization) throws GeneralSecurityException;
    }
}
