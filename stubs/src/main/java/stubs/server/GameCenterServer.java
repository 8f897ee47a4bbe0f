// Stand-in for the game-center servers (mpay.mgame.360.cn, open.gamehost.example, u.gamecenter.example,
// passport.vendor.example and the plugin file urls): a plain server on this machine, HTTPS on 443 and HTTP
// on 80, written from the SDK's calls. It holds its own RSA key pair (the client wraps its session keys
// under publicKey()), checks signed requests, decrypts encrypted ones and encrypts its replies under the
// request's session key; it answers from the request and from the data its caller (a test) gives it.
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class GameCenterServer {
    public final StandInServer https;
    public final StandInServer http;
    private final KeyPair keys;

    /** Access tokens this server issued, with their user id. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Real-name status per user id (anti-addiction check). */
    public final Map<String, Integer> realNameStatus = new ConcurrentHashMap<>();
    /** Files served under /plugin/ by name. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** While set, /plugin/ files go chunked, without a length. */
    public volatile boolean chunked;
    /** While set, /plugin/ files go gzip-encoded (with the encoded length) to a request that accepts gzip. */
    public volatile boolean gzip;
    /** The "data" of the base/init reply (the plugin config). */
    public volatile String initData = "{}";

    public GameCenterServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        https = new StandInServer("open.gamehost.example", 443)
                .route("/user/check_authentication.json", r -> checkAuthentication(r.params()))
                .route("/base/init", this::baseInit)
                .route("/api/", this::encryptedApi)
                .route("/plugin/", this::file)
                .route("/oauth/authorize", this::authorize);
        http = new StandInServer("u.gamecenter.example", 80)
                .route("/", r -> StandInServer.Reply.ok("ok"))
                .route("/oauth/authorize", this::authorize)
                .route("/user/login", this::login)
                .route("/user/me", this::me);
    }

    /** The public half of this server's key pair (X.509, Base64): the client's RequestKeyCipher.publicKey. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    public void stop() {
        https.stop();
        http.stop();
    }

    private StandInServer.Reply checkAuthentication(Map<String, String> p) {
        String qid = p.get("qids");
        if (qid == null || !qid.equals(tokens.get(String.valueOf(p.get("access_token"))))) {
            return StandInServer.Reply.ok("{\"error_code\":\"4010201\",\"error_msg\":\"access token invalid\"}");
        }
        return StandInServer.Reply.ok("{\"ret\":[{\"qid\":\"" + qid + "\",\"status\":" + realNameStatus.getOrDefault(qid, 0) + "}]}");
    }

    /** A signed request: rkey wraps the session key, signid = enc("sign=" + md5(sorted key+value)). */
    private StandInServer.Reply baseInit(StandInServer.Request r) throws Exception {
        Map<String, String> p = r.params();
        String key = unwrap(p.get("rkey"));
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("signid") && !e.getValue().isEmpty()) {
                pairs.add(e.getKey() + e.getValue());
            }
        }
        Collections.sort(pairs);
        String expected = "sign=" + md5(String.join("", pairs));
        if (p.get("signid") == null || !expected.equals(des(Cipher.DECRYPT_MODE, p.get("signid"), key))) {
            return StandInServer.Reply.ok("{\"error_code\":1001,\"error_msg\":\"bad sign\"}");
        }
        return StandInServer.Reply.ok(des(Cipher.ENCRYPT_MODE, "{\"error_code\":0,\"data\":" + initData + "}", key));
    }

    /** An encrypted request: k wraps the session key, d the form (a=1&b=2); answers the form as JSON, encrypted. */
    private StandInServer.Reply encryptedApi(StandInServer.Request r) throws Exception {
        Map<String, String> form = multipart(r);
        String key = unwrap(form.get("k"));
        StringBuilder data = new StringBuilder();
        for (String pair : des(Cipher.DECRYPT_MODE, form.get("d"), key).split("&")) {
            String[] kv = pair.split("=", 2);
            data.append(data.length() == 0 ? "" : ",").append('"').append(kv[0]).append("\":\"").append(kv.length > 1 ? kv[1] : "").append('"');
        }
        return StandInServer.Reply.ok(des(Cipher.ENCRYPT_MODE, "{\"error_code\":0,\"data\":{" + data + "}}", key));
    }

    private StandInServer.Reply file(StandInServer.Request r) throws Exception {
        byte[] body = files.get(r.path.substring("/plugin/".length()));
        if (body == null) {
            return new StandInServer.Reply(404, new byte[0]);
        }
        boolean zip = gzip && String.valueOf(r.header("Accept-Encoding")).contains("gzip");
        if (zip) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPOutputStream z = new GZIPOutputStream(out)) {
                z.write(body);
            }
            body = out.toByteArray();
        }
        StandInServer.Reply reply = new StandInServer.Reply(200, body);
        reply.chunked = chunked;
        return zip ? reply.header("Content-Encoding", "gzip") : reply;
    }

    /** OAuth: issues a token (response_type=token) or a code, in the redirect's Location. */
    private StandInServer.Reply authorize(StandInServer.Request r) {
        Map<String, String> p = r.params();
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, String.valueOf(p.get("qid")));
        String location = "token".equals(p.get("response_type"))
                ? "http://passport.vendor.example/callback#access_token=" + token + "&expires_in=3600&refresh_token=r" + token + "&state=" + p.get("state")
                : "http://passport.vendor.example/callback?code=" + token + "&state=" + p.get("state");
        return new StandInServer.Reply(302, new byte[0]).header("Location", location);
    }

    /** Sets the session cookie Q for the user. */
    private StandInServer.Reply login(StandInServer.Request r) {
        String q = UUID.randomUUID().toString().replace("-", "");
        tokens.put(q, String.valueOf(r.params().get("qid")));
        return StandInServer.Reply.ok("{\"error_code\":0,\"content\":\"signed in\"}").header("Set-Cookie", "Q=" + q + "; Path=/");
    }

    /** The user of the session cookie Q. */
    private StandInServer.Reply me(StandInServer.Request r) {
        String cookie = String.valueOf(r.header("Cookie"));
        for (String part : cookie.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv[0].equals("Q") && kv.length > 1 && tokens.containsKey(kv[1])) {
                return StandInServer.Reply.ok("{\"error_code\":0,\"content\":{\"qid\":\"" + tokens.get(kv[1]) + "\"}}");
            }
        }
        return StandInServer.Reply.ok("{\"error_code\":401,\"error_msg\":\"not signed in\"}");
    }

    private String unwrap(String wrapped) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        return new String(rsa.doFinal(Base64.getDecoder().decode(wrapped)), StandardCharsets.UTF_8);
    }

    /** DES/CBC/PKCS5Padding, the 8-character session key as key and IV, Base64 text. */
    private static String des(int mode, String text, String key) throws Exception {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        Cipher des = Cipher.getInstance("DES/CBC/PKCS5Padding");
        des.init(mode, new SecretKeySpec(k, "DES"), new IvParameterSpec(k));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(des.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(des.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** The text fields of a multipart/form-data body. */
    private static Map<String, String> multipart(StandInServer.Request r) {
        String type = r.header("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        Map<String, String> fields = new LinkedHashMap<>();
        for (String part : r.bodyText().split(java.util.regex.Pattern.quote(boundary))) {
            int name = part.indexOf("name=\"");
            int body = part.indexOf("\r\n\r\n");
            if (name >= 0 && body > 0) {
                fields.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(body + 4, part.lastIndexOf("\r\n")));
            }
        }
        return fields;
    }
}
