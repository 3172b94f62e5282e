// Stand-in for the Flutter embedding's TextInputChannel handler (the Flutter embedding is a host that
// no registry serves): it decodes the framework's text-input calls and hands them to the text-input
// plug-in's methods, which PluginHandler holds.
package unnamed;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** flutter/textinput: setClient, setEditingState, setEditableSizeAndTransform. */
public final class TextInputChannel implements CallHandler {
    public final PluginHandler plugin;

    public TextInputChannel(PluginHandler plugin) {
        this.plugin = plugin;
    }

    private static Map<?, ?> map(Object json) throws JSONException {
        return (Map<?, ?>) fromJson(json);
    }

    private static Object fromJson(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new java.util.HashMap<>();
            for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new java.util.ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }

    @Override
    public void onMethodCall(MethodInvocation call, ReplyCallback result) {
        try {
            switch ((String) call.method) {
                case "TextInput.setClient": {
                    JSONArray arguments = (JSONArray) call.arguments;
                    Map<?, ?> config = map(arguments.getJSONObject(1));
                    Object editing = config.get("initialEditingState");
                    ChannelHandle initial = null;
                    if (editing instanceof Map) {
                        initial = new ChannelHandle(null, null, null, null);
                        initial.state = EditingSnapshot.fromMap((Map<?, ?>) editing);
                    }
                    plugin.setClient(arguments.getInt(0), new InputConfiguration(config, initial));
                    break;
                }
                case "TextInput.setEditingState":
                    plugin.updateEditingState(EditingSnapshot.fromMap(map(call.arguments)));
                    break;
                case "TextInput.setEditableSizeAndTransform": {
                    JSONObject arguments = (JSONObject) call.arguments;
                    JSONArray transform = arguments.getJSONArray("transform");
                    double[] matrix = new double[16];
                    for (int i = 0; i < 16; i++) {
                        matrix[i] = transform.getDouble(i);
                    }
                    plugin.setEditableSizeAndTransform(arguments.getDouble("width"), arguments.getDouble("height"), matrix);
                    break;
                }
                // Only these three calls are handled here, so every other call, such as
                // TextInput.show, TextInput.hide or TextInput.clearClient, gets notImplemented,
                // whereas Flutter's TextInputChannel handles those too.
                default:
                    result.notImplemented();
                    return;
            }
            result.success(null);
        } catch (JSONException e) {
            result.error("error", e.getMessage(), null);
        }
    }
}
