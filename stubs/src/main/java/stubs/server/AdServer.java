// Stand-in for the Torch ad server at http://api.example/adsdk (RemoteAdRequest). It makes its own RSA key pair
// (the SDK gets its public half through SdkConfig), unwraps the request's AES key from "skey", decrypts the body,
// answers with the ads of the data file its caller gives, chosen by the request's adtype, displaytype, space id and
// count, and encrypts the reply with the same key. It also serves the ads' files under /res/ from the caller's
// folder and records every URL sent to /tk/ (the ads' tk_* tracking URLs).
//
// Data file: {"ads":[{"adtype":3,"displaytype":1,"adspaceid":"...","ad":{...the ad's JSON...}}, ...],
// plus optional top-level keys (preload_videos, polling_conf) copied into every reply.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AdServer {
    private static final byte[] IV = "7876348472611109".getBytes(StandardCharsets.US_ASCII);

    public final StandInServer server;
    /** The ad requests received, decrypted. */
    public final List<JSONObject> adRequests = new CopyOnWriteArrayList<>();
    /** The tracking URLs received, as "path?query". */
    public final List<String> tracked = new CopyOnWriteArrayList<>();
    private final KeyPair keys;
    private final File adsFile;
    private final File resDir;
    /** When set, sent as the reply body instead of the encrypted answer. */
    public volatile byte[] rawReply;

    public AdServer(File adsFile, File resDir) throws Exception {
        this.adsFile = adsFile;
        this.resDir = resDir;
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        keys = gen.generateKeyPair();
        server = new StandInServer("api.example", 80)
                .route("/adsdk", this::answer)
                .route("/res/", r -> new StandInServer.Reply(200,
                        Files.readAllBytes(new File(resDir, r.path.substring("/res/".length())).toPath())))
                .route("/tk/", r -> {
                    tracked.add(r.path + (r.query == null ? "" : "?" + r.query));
                    return new StandInServer.Reply(200, new byte[0]);
                });
    }

    /** The public key, Base64 X.509, for SdkConfig. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    private StandInServer.Reply answer(StandInServer.Request r) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        byte[] aesKey = rsa.doFinal(Base64.getUrlDecoder().decode(r.params().get("skey")));
        JSONObject req = new JSONObject(new String(aes(Cipher.DECRYPT_MODE, aesKey,
                Base64.getDecoder().decode(r.body)), StandardCharsets.UTF_8).trim());
        adRequests.add(req);
        if (rawReply != null) {
            return new StandInServer.Reply(200, rawReply);
        }
        JSONObject data = new JSONObject(new String(Files.readAllBytes(adsFile.toPath()), StandardCharsets.UTF_8));
        JSONObject space = req.getJSONArray("spaces").getJSONObject(0);
        int count = space.optInt("adnum", 1);
        JSONArray ads = new JSONArray();
        JSONArray entries = data.optJSONArray("ads");
        for (int i = 0; entries != null && i < entries.length() && ads.length() < count; i++) {
            JSONObject e = entries.getJSONObject(i);
            if (e.optInt("adtype") == req.optInt("adtype") && e.optInt("displaytype") == req.optInt("displaytype")
                    && e.optString("adspaceid").equals(space.optString("adspaceid"))) {
                ads.put(e.getJSONObject("ad"));
            }
        }
        JSONObject reply = new JSONObject().put("errno", "0").put("ads", ads);
        for (Iterator<String> it = data.keys(); it.hasNext(); ) {
            String key = it.next();
            if (!key.equals("ads")) {
                reply.put(key, data.get(key));
            }
        }
        byte[] plain = reply.toString().getBytes(StandardCharsets.UTF_8);
        byte[] padded = new byte[(plain.length + 15) / 16 * 16];
        System.arraycopy(plain, 0, padded, 0, plain.length);
        return new StandInServer.Reply(200, aes(Cipher.ENCRYPT_MODE, aesKey, padded));
    }

    private static byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(IV));
        return cipher.doFinal(data);
    }

    public void stop() {
        server.stop();
    }
}
