package backend;

/** The Takeout area's modular/method pairs (filled by that area). */
public final class TakeoutApi {
    static void register(Backend b) {
    }
}
