package gameapi;

import com.velretia.sdk.SdkConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Part of the stand-in game API server (see GameApiServer): event/lifecycle reports and version info. */
public class ReportEndpoints {
    /** Every report received (event and lifecycle), oldest first. */
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** The body answered on the version path; a test may set any text, e.g. a bad answer. */
    public volatile String versionAnswer = versionJson("1.0");

    /** Makes the version path answer this version as the latest. */
    public void setVersion(String version) {
        versionAnswer = versionJson(version);
    }

    private static String versionJson(String version) {
        return "{\"code\":0,\"message\":\"ok\",\"result\":{\"version\":\"" + version
                + "\",\"url\":\"https://download.example/game-" + version + ".apk\"}}";
    }

    /** Answers a request under one of this part's paths, or null when the path is not its own. */
    String handle(GameApiServer server, String path, Map<String, String> params) {
        if (path.equals(SdkConfig.reportPath)) {
            reports.add(params);
            return "{\"code\":0,\"message\":\"ok\"}";
        }
        if (path.equals(SdkConfig.versionInfoPath)) {
            return versionAnswer;
        }
        return null;
    }
}
