// Stand-in for the Flutter embedding's MethodChannel with its codec (the Flutter embedding is a host
// that no registry serves).
package unnamed;

/**
 * A method channel with a codec: CodecHolder.INSTANCE (the JSON method codec) hands the handler the
 * arguments as org.json values, any other codec as they come. state is the value a channel holder
 * carries where the code keeps one (TextInput's initial editing state).
 */
public final class ChannelHandle {
    public final BinaryMessenger messenger;
    public final String name;
    public final Object codec;
    public Object state;

    /**
     * taskQueue is ignored, so the handler runs on the sending thread and not on that background
     * queue as in the engine.
     */
    public ChannelHandle(BinaryMessenger messenger, String name, Object codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void setHandler(CallHandler handler) {
        CallChannel channel = new CallChannel(messenger, name);
        if (handler == null || codec != CodecHolder.INSTANCE) {
            channel.setMethodCallHandler(handler);
            return;
        }
        channel.setMethodCallHandler((call, result) -> handler.onMethodCall(
                new MethodInvocation((String) call.method, CodecHolder.INSTANCE.decode(call.arguments)), result));
    }
}
