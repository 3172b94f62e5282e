package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.GeneralSecurityException;
import org.junit.Test;

public class PrimitiveRegistryTest {
    static class AesKey extends KeyHandle {
    }

    static final class DerivedKey extends AesKey {
    }

    @Test
    public void primitivesAreBuiltOnlyForTheExactRegisteredKeyClass() throws Exception {
        PrimitiveRegistryBuilder builder = new PrimitiveRegistryBuilder();
        builder.primitiveConstructors.put(new PrimitiveKey(AesKey.class, String.class), new PrimitiveEntry(key -> "cipher over " + key.getClass().getSimpleName()));
        PrimitiveRegistry registry = new PrimitiveRegistry(builder);
        builder.primitiveConstructors.clear();

        assertEquals("cipher over AesKey", registry.getPrimitive(new AesKey(), String.class));
        for (Object[] miss : new Object[][] {{new DerivedKey(), String.class}, {new AesKey(), Integer.class}}) {
            try {
                registry.getPrimitive((KeyHandle) miss[0], (Class) miss[1]);
                fail();
            } catch (GeneralSecurityException expected) {
                assertTrue(expected.getMessage(), expected.getMessage().startsWith("No PrimitiveConstructor for "));
            }
        }
    }
}
