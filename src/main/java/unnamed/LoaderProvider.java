package unnamed;

import android.content.Loader;
import android.os.Bundle;

public interface LoaderProvider {
    /**
     * Creates the Loader for the given id, passing along the caller's args bundle.
     */
    public Loader onCreateLoader(int id, Bundle args);
}
