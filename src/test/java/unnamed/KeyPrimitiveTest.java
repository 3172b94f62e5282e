/*
 * Checks how KeyTypeEntry.getPrimitive turns serialized key bytes into a primitive. A parser from
 * SerializationRegistry, chosen by type URL, builds a KeyHandle. A constructor registered in
 * PrimitiveRegistry under that exact key class and the requested primitive class then builds the
 * result. Both registries are global: the test swaps in its own PrimitiveRegistry.INSTANCE and
 * fills the shared parser map. restore puts the saved instance back and empties the parsers after
 * each test, so later tests see no leftovers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import org.junit.After;
import org.junit.Test;

public class KeyPrimitiveTest {
    static class AesKey extends KeyHandle {
        final String material;

        AesKey(String material) {
            this.material = material;
        }
    }

    /**
     * This subclass of AesKey shows that a constructor registered for AesKey does not serve a key
     * of a subclass.
     */
    static final class DerivedKey extends AesKey {
        DerivedKey() {
            super("derived");
        }
    }

    private static final String AES = "type.example/AesKey";
    private static final String DERIVED = "type.example/DerivedKey";
    /**
     * This is captured when the test instance is created, before the test replaces the registry.
     */
    private final PrimitiveRegistry saved = PrimitiveRegistry.INSTANCE;

    @After
    public void restore() {
        PrimitiveRegistry.INSTANCE = saved;
        SerializationRegistry.INSTANCE.parsers.clear();
    }

    @Test
    public void serializedKeysBecomePrimitivesOnlyForTheExactRegisteredKeyClass() throws Exception {
        SerializationRegistry.INSTANCE.parsers.put(AES, s -> new AesKey(new String(s.value.toByteArray(), StandardCharsets.US_ASCII)));
        SerializationRegistry.INSTANCE.parsers.put(DERIVED, s -> new DerivedKey());
        PrimitiveRegistryBuilder builder = new PrimitiveRegistryBuilder();
        builder.primitiveConstructors.put(new PrimitiveKey(AesKey.class, String.class), new PrimitiveEntry(key -> "cipher over " + ((AesKey) key).material));
        PrimitiveRegistry.INSTANCE = new PrimitiveRegistry(builder);
        // Clearing the builder afterwards shows that the registry no longer depends on the
        // builder's map, since the lookup below still succeeds.
        builder.primitiveConstructors.clear();

        LiteralByteString bytes = new LiteralByteString("k1".getBytes(StandardCharsets.US_ASCII));
        assertEquals("cipher over k1", new KeyTypeEntry(AES, String.class, null).getPrimitive(bytes));
        // An unknown type URL fails at the parser lookup. DERIVED parses, but its key class has no
        // exact constructor entry, so it fails at the second lookup. Messages are matched by
        // prefix only.
        String[][] misses = {{"type.example/Unknown", "No Key Parser"}, {DERIVED, "No PrimitiveConstructor"}};
        for (String[] miss : misses) {
            try {
                new KeyTypeEntry(miss[0], String.class, null).getPrimitive(bytes);
                fail(miss[0]);
            } catch (GeneralSecurityException expected) {
                assertTrue(expected.getMessage(), expected.getMessage().startsWith(miss[1]));
            }
        }
        try {
            // The right key class with the wrong primitive class is refused as well.
            new KeyTypeEntry(AES, Integer.class, null).getPrimitive(bytes);
            fail();
        } catch (GeneralSecurityException expected) {
        }
    }
}
