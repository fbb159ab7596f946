/*
 * Abstract batch that takes fragments with a tag and reports a count.
 */
package unnamed;

public abstract class FragmentBatch {
    public abstract FragmentBatch addFragment(HostedFragment fragment, String tag);
    
    public abstract int getCount();
}
