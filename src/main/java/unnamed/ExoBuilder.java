package unnamed;

import android.content.Context;

/** The app's renderers factory: its decoders are made through a CodecSelector (PlayerTask 8). */
public class ExoBuilder extends FactoryBase {
    public final Context context;

    public ExoBuilder(Context context) {
        super(new DataOptions(context));
        this.context = context;
    }

    /** The codec adapter factory of the renderers it builds. */
    public CodecAdapterFactory codecAdapterFactory() {
        return (CodecAdapterFactory) new PlayerTask(this, 8, context).call();
    }
}
