package backend;

/** The Group area's modular/method pairs (filled by that area). */
public final class GroupApi {
    static void register(Backend b) {
    }
}
