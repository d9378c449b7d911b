/*
 * Stand-in for the login server behind com.velviria.linghit.login.http.LoginApi (codes, phone,
 * password and social logins, sessions, token refresh, password reset, avatar upload), which can't
 * be had here. Part of the server stand-in: StubServer routes /auth/ requests here. Users and access
 * tokens are ServerData's, so the other endpoints know who logged in. A code request "sends" its
 * code by SMS: the stand-in prints it and lastCode(account) reads it.
 */
package oms.mmc.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public final class LoginHandlers {

    /** Lifetime of an access token, in seconds. */
    static final long EXPIRE_SECONDS = 7 * 24 * 3600;

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Object lock;
    private final ServerData data;
    private final Random random = new Random();
    private final Map<String, Long> tokenTimes = new HashMap<>();
    private final Map<String, Long> accounts = new HashMap<>();
    private final Map<Long, String> phones = new HashMap<>();
    private final Map<Long, String> emails = new HashMap<>();
    private final Map<Long, String> passwords = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();

    LoginHandlers(Object lock, ServerData data) {
        this.lock = lock;
        this.data = data;
    }

    /** The last code "sent" to a phone or e-mail, as the SMS or mail would show it. */
    public String lastCode(String account) {
        synchronized (lock) {
            return codes.get(account);
        }
    }

    /** The login endpoints; null for any other path. StubServer calls it under its lock. */
    Object route(Request r) {
        switch (r.method + " " + r.path) {
            case "POST /auth/user/one/sy":
                return data.oneClickSignIn(r);
            case "GET /auth/user/info":
                return userInfo(r);
            case "POST /auth/token/refresh":
                return refresh(r);
            case "POST /auth/code":
                return sendCode(r);
            case "POST /auth/login/code":
                return codeLogin(r);
            case "POST /auth/login/password":
                return passwordLogin(r);
            case "POST /auth/login/third":
                return thirdLogin(r);
            case "POST /auth/password/reset":
                return resetPassword(r);
            case "POST /auth/user/bind":
                return bind(r);
            case "POST /auth/user/avatar":
                return data.userOf(r.token) == null ? ServerData.fail(401, "请先登录") : avatar(data.upload(r));
            default:
                return null;
        }
    }

    private Map<String, Object> token(String accessToken) {
        Long time = tokenTimes.get(accessToken);
        if (time == null) {
            time = System.currentTimeMillis();
            tokenTimes.put(accessToken, time);
        }
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("access_token", accessToken);
        token.put("expire_time", EXPIRE_SECONDS);
        token.put("login_time", time);
        return token;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> user(long id) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("user_id", String.valueOf(id));
        user.put("phone", phones.get(id));
        user.put("email", emails.get(id));
        Object profile = ((Map<String, Object>) data.userInfo(id)).get("data");
        Map<String, Object> p = profile instanceof Map ? (Map<String, Object>) profile : new HashMap<>();
        user.put("nickname", p.get("nickname"));
        user.put("avatar", p.get("avatar"));
        user.put("gender", p.containsKey("gender") ? p.get("gender") : 2);
        user.put("birthday", seconds((String) p.get("birthday")));
        return user;
    }

    private static long seconds(String birthday) {
        if (birthday == null || birthday.isEmpty()) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(birthday).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    private Map<String, Object> session(long userId, String accessToken) {
        Map<String, Object> login = new LinkedHashMap<>();
        login.put("token", token(accessToken));
        login.put("user", user(userId));
        return ServerData.ok(login);
    }

    private Map<String, Object> login(long userId) {
        return session(userId, data.issueToken(userId));
    }

    private boolean expired(String accessToken) {
        Long time = tokenTimes.get(accessToken);
        return time != null && System.currentTimeMillis() - time > EXPIRE_SECONDS * 1000;
    }

    private Object userInfo(Request r) {
        Long id = data.userOf(r.token);
        if (id == null || expired(r.token)) {
            return ServerData.fail(401, "请先登录");
        }
        return session(id, r.token);
    }

    private Object refresh(Request r) {
        String accessToken = r.get("access_token");
        Long id = data.userOf(accessToken);
        if (id == null || !String.valueOf(id).equals(r.get("user_id"))) {
            return ServerData.fail(401, "请重新登录");
        }
        String json = gson.toJson(token(data.issueToken(id)));
        return ServerData.ok(Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
    }

    private Object sendCode(Request r) {
        String account = r.get("account");
        if (account == null) {
            return ServerData.fail(422, "请输入手机号");
        }
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        codes.put(account, code);
        System.out.println("SMS to " + account + ": " + code);
        return ServerData.ok(null);
    }

    private boolean takeCode(Request r) {
        String code = r.get("code");
        if (code == null || !code.equals(codes.get(r.get("account")))) {
            return false;
        }
        codes.remove(r.get("account"));
        return true;
    }

    private Object codeLogin(Request r) {
        String phone = r.get("account");
        if (phone == null || !takeCode(r)) {
            return ServerData.fail(422, "验证码错误");
        }
        Long id = accounts.get(phone);
        if (id == null) {
            id = data.addUser();
            accounts.put(phone, id);
            phones.put(id, phone);
        }
        return login(id);
    }

    private Object passwordLogin(Request r) {
        Long id = r.get("account") == null ? null : accounts.get(r.get("account"));
        String password = r.get("password");
        if (id == null || password == null || !password.equals(passwords.get(id))) {
            return ServerData.fail(422, "账号或密码错误");
        }
        return login(id);
    }

    private Object thirdLogin(Request r) {
        if (r.get("platform") == null || r.get("openid") == null || r.get("token") == null) {
            return ServerData.fail(422, "缺少参数");
        }
        String key = r.get("platform") + ":" + r.get("openid");
        Long id = accounts.get(key);
        if (id == null) {
            id = data.addUser();
            accounts.put(key, id);
        }
        return login(id);
    }

    private Object resetPassword(Request r) {
        Long id = r.get("account") == null ? null : accounts.get(r.get("account"));
        if (id == null) {
            return ServerData.fail(404, "账号不存在");
        }
        if (!takeCode(r)) {
            return ServerData.fail(422, "验证码错误");
        }
        String password = r.get("password");
        if (password == null || !password.matches("[a-zA-Z0-9]{6,18}")) {
            return ServerData.fail(422, "密码需为6-18位字母或数字");
        }
        passwords.put(id, password);
        return ServerData.ok(null);
    }

    private Object bind(Request r) {
        Long id = data.userOf(r.token);
        if (id == null) {
            return ServerData.fail(401, "请先登录");
        }
        String account = r.get("account");
        if (account == null || !takeCode(r)) {
            return ServerData.fail(422, "验证码错误");
        }
        if (accounts.containsKey(account) && !id.equals(accounts.get(account))) {
            return ServerData.fail(409, "该账号已被绑定");
        }
        String old = (account.contains("@") ? emails : phones).put(id, account);
        if (old != null) {
            accounts.remove(old);
        }
        accounts.put(account, id);
        return session(id, r.token);
    }

    @SuppressWarnings("unchecked")
    private Object avatar(Object upload) {
        Map<String, Object> reply = (Map<String, Object>) upload;
        Object value = reply.get("data");
        if (value instanceof Map) {
            Map<String, Object> avatar = new LinkedHashMap<>();
            avatar.put("avatar", ((Map<String, Object>) value).get("url"));
            reply.put("data", avatar);
        }
        return reply;
    }
}
