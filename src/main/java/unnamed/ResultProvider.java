package unnamed;

import androidx.lifecycle.Lifecycle;

public interface ResultProvider {

    /**
     * The returned value depends entirely on the implementing class.
     */
    Lifecycle getResult();
}
