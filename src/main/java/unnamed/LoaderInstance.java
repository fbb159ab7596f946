package unnamed;

/**
 * What a LoaderProvider creates for a loader id.
 */
public class LoaderInstance {
}
