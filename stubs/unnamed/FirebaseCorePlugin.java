// Stand-in for FlutterFire's firebase_core plug-in (FlutterFirebaseCorePlugin, served by pub.dev, not
// by a Maven registry). Firebase itself can't be had here: this plug-in sends nothing anywhere; it
// answers the options call from the app's own resources through TaskRunnable.
package unnamed;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;

/** Sets up FirebaseCoreHostApi.optionsFromResource on the engine's messenger. */
public final class FirebaseCorePlugin implements EnginePlugin {
    public static final String OPTIONS =
            "dev.flutter.pigeon.firebase_core_platform_interface.FirebaseCoreHostApi.optionsFromResource";

    @Override
    public void onAttachedToEngine(EngineBinding binding) {
        Context context = binding.context;
        binding.messenger.setMessageHandler(OPTIONS, (message, reply) -> new TaskRunnable(context, 24, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                success(result);
            }

            @Override
            public void success(Object result) {
                reply.reply(Collections.singletonList(result));
            }

            @Override
            public void error(Throwable error) {
                // Pigeon's generated wrapError sends the exception's toString, then its simple
                // class name, then its cause and stack trace; this sends the simple name, the
                // message and null.
                reply.reply(Arrays.asList(error.getClass().getSimpleName(), error.getMessage(), null));
            }
        }).run());
    }

    @Override
    public void onDetachedFromEngine(EngineBinding binding) {
        binding.messenger.setMessageHandler(OPTIONS, null);
    }
}
