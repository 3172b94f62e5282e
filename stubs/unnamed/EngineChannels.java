// Stand-in for the Flutter engine's own channels and the embedding parts behind them (PlatformChannel
// with PlatformPlugin, PlatformViewsChannel with PlatformViewsController, TextInputChannel with
// TextInputPlugin, SensitiveContentChannel with its plug-in, SpellCheckChannel, ScribeChannel, the
// AccessibilityBridge); the Flutter embedding is a host that no registry serves. The handlers are
// PluginHandler's, registered as the engine registers its own.
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.view.AccessibilityBridge;

/**
 * The engine makes its channels at once; the platform, sensitive-content and text-input handlers get
 * their activity, view and plug-ins when an activity attaches, as the embedding's delegate does.
 */
public final class EngineChannels {
    public static final String PLATFORM = "flutter/platform";
    public static final String PLATFORM_VIEWS = "flutter/platform_views";
    public static final String TEXT_INPUT = "flutter/textinput";
    public static final String SENSITIVE_CONTENT = "flutter/sensitivecontent";

    public final FlutterJNI jni = new FlutterJNI();
    public final io.flutter.embedding.engine.renderer.FlutterRenderer renderer = new io.flutter.embedding.engine.renderer.FlutterRenderer(jni);
    public final ViewHost views;
    public final Limiter platform = new Limiter(null);
    public final Limiter platformViews;
    public final CompositeDelegate sensitiveContent = new CompositeDelegate(2);
    public PluginHandler textInput;
    public AccessibilityView view;
    public AccessibilityBridge accessibility;
    private final BinaryTransport messenger;

    public EngineChannels(Context context, BinaryTransport messenger) {
        this.messenger = messenger;
        this.views = new ViewHost(context);
        this.platformViews = new Limiter(new io.flutter.plugin.platform.PlatformViewsChannelHandler(jni, views));
        new ChannelHandle(messenger, PLATFORM, CodecHolder.INSTANCE, null).setHandler(new PluginHandler(1, platform));
        new ChannelHandle(messenger, PLATFORM_VIEWS, CodecRegistry.DEFAULT_CODEC, null)
                .setHandler(new PluginHandler(2, platformViews));
        new ChannelHandle(messenger, SENSITIVE_CONTENT, CodecRegistry.DEFAULT_CODEC, null)
                .setHandler(new PluginHandler(3, sensitiveContent));
        new PluginHandler(messenger, 12);
        new PluginHandler(messenger, 13);
    }

    /** The activity's view joins the engine: platform plug-in, text input, sensitive content, accessibility. */
    public void attach(FlutterHostActivity activity) {
        if (activity.flutterFragment == null) {
            // A bare HostFragment is made here, while FlutterFragmentActivity creates a
            // FlutterFragment and adds it through its fragment manager.
            activity.flutterFragment = new HostFragment();
        }
        view = new AccessibilityView(activity, renderer);
        // The engine's view becomes the content directly, while FlutterFragmentActivity sets a
        // FrameLayout container as content and puts its fragment in it.
        activity.setContentView(view);
        views.context = activity;
        platform.handler = new CompositeDelegate(1, new PlatformHost(activity.flutterFragment, activity));
        sensitiveContent.inner = new EventDispatcher(view);
        textInput = new PluginHandler(4, new io.flutter.plugin.editing.TextInputPlugin(view));
        new ChannelHandle(messenger, TEXT_INPUT, CodecHolder.INSTANCE, null).setHandler(new TextInputChannel(textInput));
        ValueHolder engine = new ValueHolder();
        engine.content = jni;
        accessibility = new AccessibilityBridge(engine,
                (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE), new ViewChangeListener(view));
    }

    public void detach() {
        platform.handler = null;
        sensitiveContent.inner = null;
        new ChannelHandle(messenger, TEXT_INPUT, CodecHolder.INSTANCE, null).setHandler(null);
        if (accessibility != null) {
            accessibility.release();
        }
    }
}
