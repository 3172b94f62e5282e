package unnamed;

import android.content.Context;
import android.os.Looper;

/**
 * Stand-in for Media3's ExoPlayer.Builder (PlayerTask 4 builds the engine with it): the renderers
 * factory, the looper the player runs on, and the suppliers of its analytics collector and track
 * selector. The engine stand-in, MediaPlayer, is made from it once it is built.
 */
public final class EngineBuilder {
    public final Context context;
    public final ExoBuilder renderersFactory;
    public Looper looper;
    public FunctionWrapper analyticsSupplier;
    public FunctionWrapper selectorSupplier;
    /**
     * Only a field here, and nothing in this stub checks it; Media3's ExoPlayer.Builder.build()
     * throws when it is called a second time.
     */
    public boolean built;

    public EngineBuilder(Context context, ExoBuilder renderersFactory) {
        this.context = context;
        this.renderersFactory = renderersFactory;
        Looper current = Looper.myLooper();
        looper = current != null ? current : Looper.getMainLooper();
    }
}
