/*
 * Declares a single yes-or-no test applied to an Android View.
 */
package unnamed;

import android.view.View;

public interface ViewPredicate {
    boolean test(View view);
}
