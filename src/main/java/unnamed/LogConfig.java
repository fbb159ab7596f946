package unnamed;

/**
 * Debug logging switch of the fragment classes; off.
 */
final class LogConfig {

    static boolean debug = false;
}
