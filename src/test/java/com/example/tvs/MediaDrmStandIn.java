// Stand-in for the device's DRM system behind android.media.MediaDrm, which Robolectric has no shadow
// for (its sessions open with a null id). Sessions open with random ids; a key request carries the
// session id and the init data; a key given to a session that is not open is refused.
package com.example.tvs;

import android.media.MediaDrm;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(MediaDrm.class)
public class MediaDrmStandIn {
    /**
     * Open sessions keyed by id. ByteBuffer keys compare by content, which raw byte[] keys do not.
     * The value is the last key response, null until one arrives.
     */
    private final Map<ByteBuffer, byte[]> sessions = new HashMap<>();

    @Implementation
    protected byte[] openSessionNative(int level) {
        byte[] id = new byte[8];
        new SecureRandom().nextBytes(id);
        sessions.put(ByteBuffer.wrap(id), null);
        return id;
    }

    @Implementation
    protected void closeSessionNative(byte[] sessionId) {
        sessions.remove(ByteBuffer.wrap(sessionId));
    }

    @Implementation
    protected MediaDrm.KeyRequest getKeyRequestNative(byte[] scope, byte[] init, String mimeType, int keyType,
            HashMap<String, String> optionalParameters) {
        open(scope);
        // With null init data the request is a renewal and adds nothing to the payload.
        byte[] initData = init == null ? new byte[0] : init;
        MediaDrm.KeyRequest request = ReflectionHelpers.callConstructor(MediaDrm.KeyRequest.class);
        // The payload is the session id followed by the init data: an 8-byte id with 20 bytes of
        // init data gives 28 bytes. The fields are set by reflection because KeyRequest has no
        // public constructor or setters.
        ReflectionHelpers.setField(request, "mData", ByteBuffer.allocate(scope.length + initData.length).put(scope).put(initData).array());
        ReflectionHelpers.setField(request, "mDefaultUrl", "");
        ReflectionHelpers.setField(request, "mRequestType", init == null ? MediaDrm.KeyRequest.REQUEST_TYPE_RENEWAL : MediaDrm.KeyRequest.REQUEST_TYPE_INITIAL);
        return request;
    }

    @Implementation
    protected byte[] provideKeyResponse(byte[] scope, byte[] response) {
        open(scope);
        // Cloned, so later changes to the caller's array do not alter the stored key. The key set
        // id returned is empty.
        sessions.put(ByteBuffer.wrap(scope), response.clone());
        return new byte[0];
    }

    /**
     * An unknown or closed session throws, so neither key requests nor responses reach it.
     */
    private void open(byte[] scope) {
        if (!sessions.containsKey(ByteBuffer.wrap(scope))) {
            throw new IllegalStateException("session not open");
        }
    }
}
