package gameapi;

import java.util.Map;

/**
 * Part of the stand-in game API server (see GameApiServer): the register and pay stats reports.
 * Each answer names a follow-up URL on the same server; the server records every request, the
 * follow-up included.
 */
public class StatsEndpoints {
    /** Answers a request under one of this part's paths, or null when the path is not its own. */
    String handle(GameApiServer server, String path, Map<String, String> params) {
        if (path.equals("gad_1/user/qszzreg") || path.equals("gad_1/user/qszzpay")) {
            return "{\"code\":0,\"url\":\"" + server.url() + "gad_1/user/callback?type="
                    + path.substring(path.length() - 3) + "\"}";
        }
        if (path.equals("gad_1/user/callback")) {
            return "{\"code\":0}";
        }
        return null;
    }
}
