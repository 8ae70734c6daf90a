/* Stand-in server (test code): log in, users, a family's children. */
package standin;

public class CoreApi {
    static void register(StandInServer server) {
    }
}
