package unnamed;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Turns a request into a call: OkHttp's call factory.
 */
public interface ActivityAttacher extends Call.Factory {
    Call attach(Request activityRequest);

    @Override
    default Call newCall(Request request) {
        return attach(request);
    }
}
