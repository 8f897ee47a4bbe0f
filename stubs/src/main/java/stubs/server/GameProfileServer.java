// Stand-in for more game-center servers: the profile and notice APIs (https://api.profile.example),
// the login statistics endpoint (http://relation.example/system/login) and the cloud-gaming message service
// the heartbeat posts to (http://hmy.example/messageService/send/...). It answers from the data its caller gives
// (profiles by access token, notices by type) and records every request in the servers' request lists.
package stubs.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class GameProfileServer {
    /** access_token → the profile's "data" object. */
    public final Map<String, JSONObject> profiles = new ConcurrentHashMap<>();
    /** type_id → the notice {"title","content"}. */
    public final Map<String, JSONObject> notices = new ConcurrentHashMap<>();
    public final StandInServer https;
    public final StandInServer http;

    public GameProfileServer() throws Exception {
        https = new StandInServer("api.profile.example", 443)
                .route("/10/user/profileex", r -> {
                    JSONObject data = profiles.get(String.valueOf(r.params().get("access_token")));
                    return StandInServer.Reply.ok(new JSONObject().put("errno", data == null ? 4010201 : 0)
                            .put("errmsg", data == null ? "invalid access_token" : "").put("data", data).toString());
                })
                .route("/10/notice/get", r -> {
                    JSONObject notice = notices.get(String.valueOf(r.params().get("type_id")));
                    return StandInServer.Reply.ok(new JSONObject().put("error_code", notice == null ? 1 : 0)
                            .put("notice", notice).toString());
                });
        http = new StandInServer("relation.example", 80)
                .route("/system/login", r -> StandInServer.Reply.ok("{\"status\":" + (r.params().containsKey("pagetype") ? 1 : 0) + "}"))
                .route("/messageService/send/", r -> StandInServer.Reply.ok("{\"code\":" + (r.body.length > 0 ? 0 : 1) + "}"));
    }

    public void stop() {
        https.stop();
        http.stop();
    }
}
