package backend;

/** The Order area's modular/method pairs (filled by that area). */
public final class OrderApi {
    static void register(Backend b) {
    }
}
