/*
 * Abstract source that opens a FragmentBatch session and maps a stage string to a HostedFragment.
 */
package unnamed;

public abstract class MediaProvider {

    public abstract FragmentBatch createSession();

    public abstract HostedFragment resolve(String stage);
}
