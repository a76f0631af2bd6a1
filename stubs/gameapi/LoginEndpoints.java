package gameapi;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Part of the stand-in game API server (see GameApiServer): sign-in. It keeps accounts, login
 * tokens and the SMS codes it "sends" (printed, and readable through lastCode()). Answers are
 * {"code","message","result"}; SMS answers {"code","message"}. Error codes: 400 taken name, 401
 * expired token, 403 wrong password or SMS code, 404 unknown token, 406 too many failed logins
 * ("(30)" seconds to wait); SMS: -1 bad phone, -3 asked again within 60 s, -5 phone registered.
 */
public class LoginEndpoints {
    static class User {
        String uid;
        String username;
        String password;
        int failures;
        long lockedUntil;
    }

    private final Map<String, User> users = new HashMap<String, User>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Set<String> expired = new HashSet<String>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, Long> codeTimes = new HashMap<String, Long>();
    private final Random random = new Random();
    private int nextUid = 10001;
    private String lastCode;

    /** Answers a request under one of this part's paths, or null when the path is not its own. */
    synchronized String handle(GameApiServer server, String path, Map<String, String> params) {
        String username = params.get("username");
        String password = params.get("password");
        if (path.equals("oauth2/login")) {
            User user = users.get(username);
            long now = System.currentTimeMillis();
            if (user != null && now < user.lockedUntil) {
                return error(406, "登录失败次数过多，请(" + (user.lockedUntil - now + 999) / 1000 + ")秒后再试");
            }
            if (user == null || !user.password.equals(password)) {
                if (user != null && ++user.failures >= 3) {
                    user.failures = 0;
                    user.lockedUntil = now + 30000;
                }
                return error(403, "用户名或密码错误");
            }
            user.failures = 0;
            return login(user, params, false);
        } else if (path.equals("oauth2/reg")) {
            String phone = params.get("phone");
            if (phone != null && !phone.isEmpty() && !checkCode(phone, params.get("code"))) {
                return error(403, "验证码错误");
            }
            if (users.containsKey(username)) {
                return error(400, "用户名已被注册");
            }
            return login(addAccount(username, password), params, true);
        } else if (path.equals("oauth2/phone_login")) {
            String phone = params.get("phone");
            if (!checkCode(phone, params.get("code"))) {
                return error(403, "验证码错误");
            }
            User user = users.get(phone);
            return user != null ? login(user, params, false) : login(addAccount(phone, password), params, true);
        } else if (path.equals("service/user/auto_login")) {
            String token = params.get("token");
            if (expired.contains(token)) {
                return error(401, "登录信息已过期");
            }
            User user = users.get(tokens.remove(token));
            return user == null ? error(404, "登录信息不存在") : login(user, params, false);
        } else if (path.equals("oauth2/sms_code")) {
            String phone = params.get("phone");
            if (phone == null || !phone.matches("^1\\d{10}$")) {
                return "{\"code\":-1}";
            }
            if ("reg".equals(params.get("type")) && users.containsKey(phone)) {
                return "{\"code\":-5}";
            }
            Long sent = codeTimes.get(phone);
            if (sent != null && System.currentTimeMillis() - sent < 60000) {
                return "{\"code\":-3}";
            }
            lastCode = String.valueOf(100000 + random.nextInt(900000));
            codes.put(phone, lastCode);
            codeTimes.put(phone, System.currentTimeMillis());
            System.out.println("LoginEndpoints: SMS code " + lastCode + " sent to " + phone);
            return "{\"code\":0,\"message\":\"\"}";
        }
        return null;
    }

    /** The last SMS code sent. */
    public synchronized String lastCode() {
        return lastCode;
    }

    /** Creates an account (as a registration would). */
    public synchronized User addAccount(String username, String password) {
        User user = new User();
        user.uid = String.valueOf(nextUid++);
        user.username = username;
        user.password = password;
        users.put(username, user);
        return user;
    }

    /** Every token issued so far expires: auto login with it answers 401. */
    public synchronized void expireTokens() {
        expired.addAll(tokens.keySet());
        tokens.clear();
    }

    private boolean checkCode(String phone, String code) {
        return code != null && code.equals(codes.get(phone));
    }

    private String login(User user, Map<String, String> params, boolean registered) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.username);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String serverId = params.get("serverId");
        return "{\"code\":0,\"message\":\"\",\"result\":{\"suid\":\"" + user.uid + "\",\"username\":\"" + user.username
                + "\",\"access_token\":\"" + token + "\",\"timestamp\":\"" + timestamp
                + "\",\"signStr\":\"" + md5(user.uid + token + timestamp)
                + "\",\"targetServerId\":\"" + (serverId == null || serverId.isEmpty() ? "1" : serverId)
                + "\",\"verifyToken\":\"" + md5(token + user.uid) + "\",\"reg\":" + (registered ? 1 : 0) + "}}";
    }

    private static String error(int code, String message) {
        return "{\"code\":" + code + ",\"message\":\"" + message + "\",\"result\":[]}";
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
