package unnamed;

import android.os.Handler;

/** Stand-in for Media3's PlayerMessage: the target runs later on the player's looper. */
public final class PlayerMessage {
    private final Handler handler;
    private final Runnable target;

    PlayerMessage(Handler handler, Runnable target) {
        this.handler = handler;
        this.target = target;
    }

    /**
     * Each call posts the target again, unlike Media3, which allows one send.
     */
    public PlayerMessage send() {
        handler.post(target);
        return this;
    }
}
