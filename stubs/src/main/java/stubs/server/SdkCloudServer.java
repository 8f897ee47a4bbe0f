// Stand-in for the SDK's own servers on port 443: the cloud-switch server at https://sdkcloud.example
// (CoreUpdateTask), the endpoints under https://sdkcloud.example/log/ that receive the event, error and
// device-info reports (TrackEventBuilder, ErrorReporter, DeviceInfoReporter), and the strategy-config server at
// https://api-ext.adplatform.example/external/app/info (ConfigRequest). Both hosts resolve to this machine, so one
// HTTPS server answers both.
//
// Switches file: the JSON object sent back as "switch"; the update part names the SDK version of the request
// (left out when the caller says there is no update).
// Config file: {"<agappkey>": {appkeys:[...], adspaces:[...]}, ...}; a key it does not hold gets code 10001.
package stubs.server;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkCloudServer {
    public final StandInServer server;
    /** The reports received under /log/, as "path body". */
    public final List<String> reports = new CopyOnWriteArrayList<>();
    /** When false, the switches come without an update part. */
    public volatile boolean offersUpdate = true;

    public SdkCloudServer(File switchesFile, File configFile) throws Exception {
        server = new StandInServer("sdkcloud.example", 443)
                .route("/external/app/info", r -> {
                    String appKey = new JSONObject(r.bodyText()).getJSONObject("data").optString("agappkey");
                    JSONObject configs = read(configFile);
                    JSONObject reply = configs.has(appKey)
                            ? new JSONObject().put("code", 10000).put("data", configs.get(appKey).toString())
                            : new JSONObject().put("code", 10001).put("message", "unknown agappkey " + appKey);
                    return StandInServer.Reply.ok(reply.toString());
                })
                .route("/log/", r -> {
                    reports.add(r.path + " " + r.bodyText());
                    return StandInServer.Reply.ok("{}");
                })
                .route("/", r -> {
                    JSONObject request = new JSONObject(r.bodyText());
                    JSONObject update = new JSONObject().put("sdk_url", "").put("md5", "")
                            .put("ver", request.optString("sdkv"));
                    return StandInServer.Reply.ok(new JSONObject().put("switch", read(switchesFile))
                            .putOpt("update", offersUpdate ? update : null).toString());
                });
    }

    private static JSONObject read(File file) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    public void stop() {
        server.stop();
    }
}
