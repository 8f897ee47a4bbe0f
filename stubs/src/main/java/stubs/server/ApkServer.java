// Stand-in for the app-download hosts an ad's download link points at: serves the APK bytes a test gives it
// under a path, and can hold its replies until the test releases them (to act on a download still under way).
package stubs.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public class ApkServer extends StandInServer {
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private volatile CountDownLatch held;

    public ApkServer(String host, int port) throws Exception {
        super(host, port);
        route("/", request -> {
            CountDownLatch h = held;
            if (h != null) {
                h.await();
            }
            byte[] apk = files.get(request.path);
            return apk == null ? new Reply(404, new byte[0])
                    : new Reply(200, apk).header("Content-Type", "application/vnd.android.package-archive");
        });
    }

    public ApkServer put(String path, byte[] apk) {
        files.put(path, apk);
        return this;
    }

    /** Replies wait until {@link #release()}. */
    public void hold() {
        held = new CountDownLatch(1);
    }

    public void release() {
        held.countDown();
        held = null;
    }
}
