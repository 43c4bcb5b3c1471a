package backend;

/** The Mine area's modular/method pairs (filled by that area). */
public final class MineApi {
    static void register(Backend b) {
    }
}
