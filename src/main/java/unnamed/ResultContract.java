/*
 * Subclasses build the launch Intent from an input, and turn the returned Intent and result code
 * into an output; ResultRegistry calls both.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/** What an activity result is asked with (createIntent) and what it answers (parseResult). */
public abstract class ResultContract {
    public abstract Intent createIntent(Context context, Object input);

    public abstract Object parseResult(Intent data, int resultCode);
}
