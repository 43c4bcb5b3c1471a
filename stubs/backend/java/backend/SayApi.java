package backend;

/** The Say area's modular/method pairs (filled by that area). */
public final class SayApi {
    static void register(Backend b) {
    }
}
