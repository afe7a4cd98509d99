/*
 * Stand-in for the app's backend server, which can't be had here: a small working replacement that
 * answers /app/NAME.do on 127.0.0.1 port 80 and, with the TLS key that build/android.sh makes in target/,
 * on port 443 (NanoHTTPD); the endpoints that carry passwords, WeChat sign-ins or payment orders answer on
 * 443 only. It keeps users, SMS codes, lawyers, articles, banners, collections, orders and hearts in
 * memory, seeded from backend/seed.json (class path) at each start. It stands in for the SMS gateway
 * too: codes are printed on System.out.
 * Run alone with main(); tests use start() and stop().
 */
package backend;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;

public class BackendServer {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String JSON = "application/json; charset=utf-8";
    private static final String UPLOAD_URL = "http://www.app-server.example/app/upload/";
    /** Endpoints that carry passwords, SMS codes with a new password, WeChat sign-ins or payment orders: https only. */
    private static final List<String> SECURE_ENDPOINTS = Arrays.asList("login.do", "register.do", "forgetPwdNewPwd.do",
            "changePwd.do", "bindWeixin.do", "generateWeiXinSendHeartOrder.do", "generateAliPaySendHeartOrder.do");
    /** Specialty names by id, as Fragment_Lawyer labels them. */
    private static final String[] SPECIALTIES = {"", "婚姻家庭", "交通事故", "劳动纠纷", "刑事辩护", "合同纠纷",
            "房产纠纷", "债券债务", "其他纠纷", "公司法", "知识产权"};
    /** SpeciaActivity numbers its ten specialties in its own order; their ids above, by SpeciaActivity's id. */
    private static final int[] APPLY_SPECIALTIES = {0, 1, 4, 10, 5, 9, 3, 6, 2, 7, 8};

    /** Endpoints that need a known userId. */
    private static final List<String> USER_ENDPOINTS = Arrays.asList("changePwd.do", "editUserInfo.do",
            "applyLawyer.do", "collectLawyer.do", "cancelCollectLawyer.do", "listCollectLawyer.do",
            "listSendHeart.do", "getUserWeiXinInfo.do", "applyWithCash.do", "bindWeixin.do");

    private static BackendServer running;

    private final JSONArray users, lawyers, hearts, banners, articles;
    private final JSONArray orders = new JSONArray(), feedbacks = new JSONArray();
    private final Map<String, String> codes = new HashMap<String, String>(); // phone -> SMS code
    private final Set<String> collects = new LinkedHashSet<String>();      // "userId:lawyerId"
    private final File uploadDir;
    private final Random random = new Random();
    private int nextId = 1000;

    private final NanoHTTPD http = new NanoHTTPD("127.0.0.1", 80) {
        @Override
        public Response serve(IHTTPSession session) {
            return handle(session, false);
        }
    };
    private final NanoHTTPD https = new NanoHTTPD("127.0.0.1", 443) {
        @Override
        public Response serve(IHTTPSession session) {
            return handle(session, true);
        }
    };

    private BackendServer() throws IOException, JSONException {
        JSONObject seed = new JSONObject(new String(readAll(
                BackendServer.class.getResourceAsStream("/backend/seed.json")), UTF8));
        users = seed.getJSONArray("users");
        lawyers = seed.getJSONArray("lawyers");
        hearts = seed.getJSONArray("hearts");
        banners = seed.getJSONArray("banners");
        articles = seed.getJSONArray("articles");
        JSONArray seedCollects = seed.getJSONArray("collects");
        for (int i = 0; i < seedCollects.length(); i++) {
            collects.add(seedCollects.getString(i));
        }
        uploadDir = Files.createTempDirectory("backend-upload").toFile();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Backend stand-in listening on http://127.0.0.1:80/app/ and https://127.0.0.1:443/app/");
        Thread.currentThread().join();
    }

    /** Starts the shared instance with fresh seeded state, unless it is already running. */
    public static synchronized void start() {
        if (running != null) {
            return;
        }
        try {
            BackendServer server = new BackendServer();
            server.http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            KeyStore key = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream("target/backend.p12")) {
                key.load(in, "backend".toCharArray());
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(key, "backend".toCharArray());
            server.https.makeSecure(NanoHTTPD.makeSSLSocketFactory(key, keys), null);
            server.https.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            running = server;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in could not start on 127.0.0.1:80 and 443", e);
        }
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop();
            // again: a connection accepted while the first stop ran would stay open and keep answering
            running.http.closeAllConnections();
            running.https.stop();
            running.https.closeAllConnections();
            running = null;
        }
    }

    // ---------------------------------------------------------------- HTTP

    private Response handle(IHTTPSession session, boolean secure) {
        String uri = session.getUri();
        try {
            if (uri.startsWith("/app/upload/")) {
                return upload(uri.substring("/app/upload/".length()));
            }
            if (uri.startsWith("/app/information/")) {
                return article(uri.substring("/app/information/".length()).replace(".html", ""));
            }
            Map<String, String> files = new HashMap<String, String>();
            if (session.getMethod() == NanoHTTPD.Method.POST) {
                // Bodies and multipart text parts without a charset are UTF-8 (NanoHTTPD would use ASCII).
                String type = session.getHeaders().get("content-type");
                if (type != null && !type.contains("charset")) {
                    session.getHeaders().put("content-type", type + "; charset=UTF-8");
                }
                session.parseBody(files);
            }
            // Text parts sent with a Content-Type (as HttpUtil's StringBody does) land in files with
            // no file name; read them as fields. Parts with a file name stay uploads.
            Map<String, String> names = session.getParms();
            Map<String, String> q = new HashMap<String, String>();
            for (Map.Entry<String, String> e : names.entrySet()) {
                if (e.getValue() != null && !files.containsKey(e.getKey())) {
                    q.put(e.getKey(), e.getValue());
                }
            }
            for (Map.Entry<String, String> e : files.entrySet()) {
                if (names.get(e.getKey()) == null) { // an empty part has no temp file ("")
                    q.put(e.getKey(), e.getValue().isEmpty() ? "" : new String(Files.readAllBytes(Paths.get(e.getValue())), UTF8));
                }
            }
            String name = uri.substring(uri.lastIndexOf('/') + 1);
            JSONObject reply;
            if (!secure && SECURE_ENDPOINTS.contains(name)) {
                return respond(Response.Status.OK, JSON, fail("请使用https连接").toString());
            }
            synchronized (this) {
                reply = dispatch(name, q, files, names);
            }
            if (reply == null) {
                return respond(Response.Status.NOT_FOUND, JSON, fail("接口不存在: " + uri).toString());
            }
            return respond(Response.Status.OK, JSON, reply.toString());
        } catch (NanoHTTPD.ResponseException e) {
            return respond(e.getStatus(), JSON, "{\"result\":0,\"message\":\"请求格式错误\",\"data\":{}}");
        } catch (Exception e) {
            e.printStackTrace();
            return respond(Response.Status.INTERNAL_ERROR, JSON, "{\"result\":0,\"message\":\"服务器错误\",\"data\":{}}");
        }
    }

    private JSONObject dispatch(String name, Map<String, String> q, Map<String, String> files,
                                Map<String, String> fileNames) throws Exception {
        JSONObject user = find(users, "userId", s(q, "userId"));
        String phone = s(q, "phone");
        JSONObject byPhone = find(users, "phone", phone);
        if ("sendSmsCode.do".equals(name) || "forgetPwdSendSmsCode.do".equals(name)) {
            if (phone.isEmpty()) {
                return fail("请输入手机号");
            }
            if (name.startsWith("send") && byPhone != null) {
                return fail("该手机号已注册");
            }
            if (name.startsWith("forget") && byPhone == null) {
                return fail("用户不存在");
            }
            int digits = 4 + random.nextInt(3);
            String code = String.valueOf((int) Math.pow(10, digits - 1) + random.nextInt(9 * (int) Math.pow(10, digits - 1)));
            codes.put(phone, code);
            System.out.println("SMS code for " + phone + ": " + code);
            return ok("验证码发送成功", new JSONObject());
        }
        switch (name) {
            case "register.do": {
                if (byPhone != null) {
                    return fail("该手机号已注册");
                }
                if (!codeOk(phone, s(q, "code"))) {
                    return fail("验证码错误");
                }
                if (s(q, "password").isEmpty()) {
                    return fail("请输入密码");
                }
                int id = ++nextId;
                users.put(new JSONObject().put("userId", id).put("phone", phone).put("password", s(q, "password").toLowerCase())
                        .put("name", "").put("avatar", "").put("lawyerId", 0).put("earnMoney", "0")
                        .put("nickname", "").put("openId", ""));
                codes.remove(phone);
                return ok("注册成功", new JSONObject().put("userId", id));
            }
            case "login.do":
                if (byPhone == null) {
                    return fail("用户不存在");
                }
                if (!byPhone.getString("password").equalsIgnoreCase(s(q, "password"))) {
                    return fail("密码错误");
                }
                return ok("登录成功", new JSONObject().put("userId", byPhone.getInt("userId")));
            case "forgetPwdNewPwd.do":
                if (byPhone == null) {
                    return fail("用户不存在");
                }
                if (!codeOk(phone, s(q, "code"))) {
                    return fail("验证码错误");
                }
                if (s(q, "password").isEmpty()) {
                    return fail("请输入新密码");
                }
                byPhone.put("password", s(q, "password").toLowerCase());
                codes.remove(phone);
                return ok("修改新密码成功", null);
            case "listInformation.do": {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject a : list(articles)) {
                    if (String.valueOf(a.getInt("type")).equals(s(q, "type"))) {
                        rows.add(pick(a, "informationId", "title", "content", "html"));
                    }
                }
                return ok("获取数据成功", page(rows, q));
            }
            case "listBanner.do": {
                JSONArray rows = new JSONArray();
                for (JSONObject b : list(banners)) {
                    rows.put(pick(b, "image", "title", "url"));
                }
                return ok("获取数据成功", rows);
            }
            case "listLawyer.do":
                return ok("获取数据成功", page(findLawyers(q), q));
            case "lawyerDetail.do": {
                JSONObject l = find(lawyers, "lawyerId", s(q, "lawyerId"));
                if (l == null) {
                    return fail("律师不存在");
                }
                JSONObject d = pick(l, "lawyerId", "name", "avatar", "workYear", "company", "helpCount",
                        "collectCount", "heartCount", "intro");
                JSONArray sp = l.getJSONArray("specialty");
                for (int i = 0; i < 3; i++) {
                    d.put("specialty" + (i + 1), i < sp.length() ? SPECIALTIES[sp.getInt(i)] : "");
                }
                d.put("isCollect", collects.contains(s(q, "userId") + ":" + l.getInt("lawyerId")) ? 1 : 0);
                return ok("获取信息成功", d);
            }
        }
        if (user == null && !"addFeedBack.do".equals(name) && !name.startsWith("generate")) {
            return USER_ENDPOINTS.contains(name) ? fail("请先登录") : null;
        }
        switch (name) {
            case "changePwd.do":
                if (s(q, "newPwd").isEmpty()) {
                    return fail("新密码不能为空");
                }
                if (!user.getString("password").equalsIgnoreCase(md5(s(q, "oldPwd")))) {
                    return fail("原密码错误");
                }
                user.put("password", md5(s(q, "newPwd")));
                return ok("修改密码成功", null);
            case "editUserInfo.do": {
                if (!s(q, "name").isEmpty()) {
                    user.put("name", s(q, "name"));
                }
                String avatar = store(files, fileNames, "file");
                if (avatar != null) {
                    user.put("avatar", avatar);
                }
                return ok("修改信息成功", pick(user, "name", "avatar"));
            }
            case "applyLawyer.do": {
                if (s(q, "name").isEmpty()) {
                    return fail("请输入姓名");
                }
                JSONObject l = find(lawyers, "lawyerId", user.optString("lawyerId"));
                if (l == null) {
                    l = new JSONObject().put("lawyerId", ++nextId).put("avatar", "").put("workYear", 0)
                            .put("helpCount", 0).put("collectCount", 0).put("heartCount", 0);
                    lawyers.put(l);
                    user.put("lawyerId", l.getInt("lawyerId"));
                }
                JSONArray sp = new JSONArray();
                for (String id : s(q, "specialty").split(",")) {
                    if (id.trim().matches("[1-9]|10") && sp.length() < 3) {
                        sp.put(APPLY_SPECIALTIES[Integer.parseInt(id.trim())]);
                    }
                }
                l.put("name", s(q, "name")).put("province", s(q, "province")).put("city", s(q, "city"))
                        .put("intro", s(q, "intro")).put("company", s(q, "company")).put("pNumber", s(q, "pNumber"))
                        .put("specialty", sp);
                String avatar = store(files, fileNames, "avatarFile");
                if (avatar != null) {
                    l.put("avatar", avatar);
                }
                String card = store(files, fileNames, "file");
                if (card != null) {
                    l.put("card", card);
                }
                return ok("提交申请成功", pick(l, "lawyerId", "avatar"));
            }
            case "addFeedBack.do":
                if (s(q, "content").isEmpty()) {
                    return fail("请输入反馈内容");
                }
                feedbacks.put(new JSONObject().put("userId", s(q, "userId")).put("contract", s(q, "contract"))
                        .put("content", s(q, "content")).put("submitTime", now()));
                return ok("提交成功", null);
            case "collectLawyer.do":
            case "cancelCollectLawyer.do": {
                JSONObject l = find(lawyers, "lawyerId", s(q, "lawyerId"));
                if (l == null) {
                    return fail("律师不存在");
                }
                String key = user.getInt("userId") + ":" + l.getInt("lawyerId");
                boolean collect = name.startsWith("collect");
                if (collect ? collects.add(key) : collects.remove(key)) {
                    l.put("collectCount", Math.max(0, l.getInt("collectCount") + (collect ? 1 : -1)));
                }
                return ok(collect ? "收藏成功" : "取消收藏成功", null);
            }
            case "listCollectLawyer.do": {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (String key : collects) {
                    JSONObject l = find(lawyers, "lawyerId", key.substring(key.indexOf(':') + 1));
                    if (key.startsWith(user.getInt("userId") + ":") && l != null) {
                        rows.add(lawyerRow(l));
                    }
                }
                return ok("获取数据成功", new JSONObject().put("total", rows.size()).put("list", new JSONArray(rows)));
            }
            case "listSendHeart.do": {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject h : list(hearts)) {
                    if (h.getInt("lawyerId") == user.optInt("lawyerId", 0)) {
                        rows.add(pick(h, "name", "sendHeartId", "avatar", "money", "content", "submitTime"));
                    }
                }
                return ok("获取数据成功", page(rows, q).put("earnMoney", user.getString("earnMoney")));
            }
            case "generateWeiXinSendHeartOrder.do":
            case "generateAliPaySendHeartOrder.do": {
                BigDecimal money = money(s(q, "money"));
                JSONObject l = find(lawyers, "lawyerId", s(q, "lawyerId"));
                if (money == null) {
                    return fail("请输入正确的金额");
                }
                if (l == null) {
                    return fail("律师不存在");
                }
                boolean weixin = name.contains("WeiXin");
                String orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++nextId);
                orders.put(new JSONObject().put("orderNo", orderNo).put("userId", s(q, "userId"))
                        .put("lawyerId", l.getInt("lawyerId")).put("money", money.toPlainString())
                        .put("content", s(q, "content")).put("payType", weixin ? "weixin" : "alipay").put("paid", false));
                if (weixin) {
                    // signed here with the merchant key, which never leaves the server
                    JSONObject pay = new JSONObject().put("appid", "wx0lawappstandin0").put("mch_id", "1900000109")
                            .put("prepay_id", "wx" + orderNo).put("nonce_str", Long.toHexString(random.nextLong()))
                            .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    return ok("下单成功", pay.put("sign", md5("appid=" + pay.getString("appid") + "&noncestr="
                            + pay.getString("nonce_str") + "&package=Sign=WXPay&partnerid=" + pay.getString("mch_id")
                            + "&prepayid=" + pay.getString("prepay_id") + "&timestamp=" + pay.getString("timestamp")
                            + "&key=lawappstandinkey0000000000000000").toUpperCase()));
                }
                return ok("下单成功", new JSONObject().put("orderInfo", "out_trade_no=" + orderNo + "&total_amount="
                        + money.toPlainString() + "&subject=心意-" + l.getString("name")));
            }
            case "getUserWeiXinInfo.do":
                return ok("获取数据成功", pick(user, "nickname", "earnMoney", "openId"));
            case "applyWithCash.do": {
                BigDecimal money = money(s(q, "money"));
                BigDecimal earn = new BigDecimal(user.getString("earnMoney"));
                if (money == null) {
                    return fail("请输入正确的金额");
                }
                if (money.compareTo(earn) > 0) {
                    return fail("提现金额超出可提现余额");
                }
                user.put("earnMoney", plain(earn.subtract(money)));
                return ok("申请提现成功", pick(user, "earnMoney"));
            }
            case "bindWeixin.do":
                return fail("请先授权微信登录");
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- lawyers

    private List<JSONObject> findLawyers(Map<String, String> q) throws JSONException {
        String province = filter(q, "province"), city = filter(q, "city"), specialty = filter(q, "specialty");
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject l : list(lawyers)) {
            if (province != null && !samePlace(province, l.optString("province"))
                    || city != null && !samePlace(city, l.optString("city"))
                    || specialty != null && !l.getJSONArray("specialty").toString().replaceAll("[\\[\\]]", ",").contains("," + specialty + ",")) {
                continue;
            }
            found.add(l);
        }
        final String key = "1".equals(s(q, "sort")) ? "workYear" : "2".equals(s(q, "sort")) ? "helpCount" : null;
        if (key != null) {
            Collections.sort(found, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return b.optInt(key) - a.optInt(key);
                }
            });
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject l : found) {
            rows.add(lawyerRow(l));
        }
        return rows;
    }

    private static JSONObject lawyerRow(JSONObject l) throws JSONException {
        return pick(l, "lawyerId", "name", "avatar", "company", "workYear", "helpCount");
    }

    /** "", "null" and "0" mean no filter; spaces around the value are ignored. */
    private static String filter(Map<String, String> q, String key) {
        String v = s(q, key);
        return v.isEmpty() || "null".equals(v) || "0".equals(v) ? null : v;
    }

    /** "北京" matches "北京市", "浙江" matches "浙江省". */
    private static boolean samePlace(String a, String b) {
        return a.replaceAll("[省市]$", "").equals(b.replaceAll("[省市]$", ""));
    }

    // ---------------------------------------------------------------- files and pages

    /**
     * Copies the uploaded part into the upload folder; its address, or null when none was sent. NanoHTTPD
     * numbers the names of a form's second and later file parts (avatarFile1), so those are looked up too.
     */
    private String store(Map<String, String> files, Map<String, String> fileNames, String field) throws IOException {
        for (String name : fileNames.keySet()) {
            if (fileNames.get(field) == null && name.matches(field + "\\d+")) {
                field = name;
            }
        }
        String original = fileNames.get(field);
        if (original == null || files.get(field) == null || files.get(field).isEmpty()) {
            return null;
        }
        String ext = original.contains(".") ? original.substring(original.lastIndexOf('.') + 1).toLowerCase() : "";
        String stored = "u" + (++nextId) + "." + (ext.matches("[a-z0-9]{1,5}") ? ext : "jpg");
        Files.copy(Paths.get(files.get(field)), new File(uploadDir, stored).toPath());
        return UPLOAD_URL + stored;
    }

    private Response upload(String name) throws IOException, JSONException {
        File f = new File(uploadDir, name);
        byte[] body;
        if (!name.contains("/") && !name.contains("..") && f.isFile()) {
            body = Files.readAllBytes(f.toPath());
        } else if (name.matches("seed-[a-z0-9]+\\.png")) {
            body = placeholder(name);
        } else {
            return respond(Response.Status.NOT_FOUND, JSON, fail("文件不存在").toString());
        }
        String type = NanoHTTPD.getMimeTypeForFile(name);
        return respond(Response.Status.OK, type == null ? "application/octet-stream" : type, body);
    }

    /** A plain coloured picture for the seed's avatars and banners. */
    private static byte[] placeholder(String name) throws IOException {
        int w = name.contains("banner") ? 640 : 160, h = name.contains("banner") ? 280 : 160;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, java.awt.Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        image.setRGB(0, 0, w, h, pixels, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The article page that an article's (and banner's) html address names. */
    private synchronized Response article(String id) throws JSONException {
        for (JSONObject a : list(articles)) {
            if (String.valueOf(a.getInt("informationId")).equals(id)) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + a.getString("title")
                        + "</title></head><body><h2>" + a.getString("title") + "</h2><p>" + a.getString("content")
                        + "</p></body></html>";
                return respond(Response.Status.OK, "text/html; charset=utf-8", html);
            }
        }
        return respond(Response.Status.NOT_FOUND, JSON, fail("文章不存在").toString());
    }

    // ---------------------------------------------------------------- helpers

    private static Response respond(Response.IStatus status, String type, String body) {
        return respond(status, type, body.getBytes(UTF8));
    }

    private static Response respond(Response.IStatus status, String type, byte[] body) {
        return NanoHTTPD.newFixedLengthResponse(status, type, new ByteArrayInputStream(body), body.length);
    }

    private static JSONObject ok(String message, Object data) throws JSONException {
        return new JSONObject().put("result", 1).put("message", message).put("data", data == null ? new JSONObject() : data);
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("result", 0).put("message", message).put("data", new JSONObject());
    }

    /** {total, list} for page pageNo (from 1) of pageSize rows (10 when not given). */
    private static JSONObject page(List<JSONObject> rows, Map<String, String> q) throws JSONException {
        int pageNo = Math.max(1, number(s(q, "pageNo"), 1)), pageSize = Math.max(1, number(s(q, "pageSize"), 10));
        int from = Math.min(rows.size(), (pageNo - 1) * pageSize), to = Math.min(rows.size(), from + pageSize);
        return new JSONObject().put("total", rows.size()).put("list", new JSONArray(rows.subList(from, to)));
    }

    private static JSONObject pick(JSONObject o, String... keys) throws JSONException {
        JSONObject r = new JSONObject();
        for (String k : keys) {
            r.put(k, o.opt(k));
        }
        return r;
    }

    private static List<JSONObject> list(JSONArray a) throws JSONException {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (int i = 0; i < a.length(); i++) {
            l.add(a.getJSONObject(i));
        }
        return l;
    }

    /** The row of a whose key has the given (non-empty) value, or null. */
    private static JSONObject find(JSONArray a, String key, String value) throws JSONException {
        for (JSONObject o : list(a)) {
            if (!value.isEmpty() && o.optString(key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private boolean codeOk(String phone, String code) {
        return !code.isEmpty() && code.equals(codes.get(phone));
    }

    private static String s(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null ? "" : v.trim();
    }

    private static int number(String v, int otherwise) {
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** A positive amount, or null. */
    private static BigDecimal money(String v) {
        try {
            BigDecimal m = new BigDecimal(v);
            return m.signum() > 0 ? m : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String plain(BigDecimal v) {
        return v.signum() == 0 ? "0" : v.stripTrailingZeros().toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(UTF8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            throw new IOException("backend/seed.json is not on the class path");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
