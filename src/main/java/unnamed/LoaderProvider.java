package unnamed;

import android.os.Bundle;

public interface LoaderProvider {
    /**
     * Creates the LoaderInstance for the given id, passing along the caller's args bundle.
     */
    public LoaderInstance onCreateLoader(int id, Bundle args);
}
