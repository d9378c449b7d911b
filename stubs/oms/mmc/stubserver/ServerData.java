package oms.mmc.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in server (see StubServer): the in-memory data (users, sessions, posts, comments, likes,
 * reports, messages, images, categories, guides) and the replies built from it, in the shapes the
 * app parses: {code, msg, data}, 200 meaning success, lists paged as {data, last_page, ...}.
 */
final class ServerData {

    /** Star signs in the order of ConstellationFilters; a sign's id is its position plus one. */
    private static final String[] ZODIAC = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
            "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** Day of each month (January first) on which the sign that begins in it starts. */
    private static final int[] ZODIAC_START = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final int TYPE_COMMENT = 1;
    private static final int TYPE_LIKE = 2;

    static final class Media {
        final String contentType;
        final byte[] bytes;
        final int width;
        final int height;

        Media(String contentType, byte[] bytes, int width, int height) {
            this.contentType = contentType;
            this.bytes = bytes;
            this.width = width;
            this.height = height;
        }
    }

    private static final class User {
        final long id;
        boolean registered;
        String nickname = "";
        String avatar = "";
        int gender;
        String birthday = "";
        String affectiveState = "";
        String intro = "";

        User(long id) {
            this.id = id;
        }
    }

    private static final class Post {
        final int id;
        final long userId;
        final int categoryId;
        final String content;
        final List<String> images;
        final Date createdAt = new Date();
        final Set<Long> likers = new HashSet<>();
        final List<Map<String, Object>> comments = new ArrayList<>();

        Post(int id, long userId, int categoryId, String content, List<String> images) {
            this.id = id;
            this.userId = userId;
            this.categoryId = categoryId;
            this.content = content;
            this.images = images;
        }
    }

    private static final class Message {
        final int id;
        final int type;
        final int postId;
        final long fromUserId;
        final long toUserId;
        final String content;
        final Date createdAt = new Date();
        final Set<Long> recipients = new LinkedHashSet<>();
        final Set<Long> readBy = new HashSet<>();

        Message(int id, int type, int postId, long fromUserId, long toUserId, String content) {
            this.id = id;
            this.type = type;
            this.postId = postId;
            this.fromUserId = fromUserId;
            this.toUserId = toUserId;
            this.content = content;
        }
    }

    private final String baseUrl;
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> oneClickUsers = new HashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<Integer, Post> posts = new LinkedHashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private final Map<String, Media> media = new HashMap<>();
    private final List<Map<String, Object>> categories = new ArrayList<>();
    private final List<Map<String, Object>> systemMessages = new ArrayList<>();
    private final List<Map<String, Object>> guides = new ArrayList<>();
    private long nextUserId = 1001;
    private int nextId = 1;

    ServerData(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    // ---- replies ----

    static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", null);
        return reply;
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = fail(200, "success");
        reply.put("data", data);
        return reply;
    }

    /** One page of items, 1-based, in the paginator shape the lists read. */
    private Map<String, Object> page(List<?> items, Request r, String path) {
        int size = Math.max(1, r.getInt("size", 10));
        int page = Math.max(1, r.getInt("page", 1));
        int lastPage = Math.max(1, (items.size() + size - 1) / size);
        int from = Math.min(items.size(), (page - 1) * size);
        int to = Math.min(items.size(), from + size);
        String url = baseUrl + path + "?page=";
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("current_page", page);
        data.put("data", new ArrayList<>(items.subList(from, to)));
        data.put("first_page_url", url + 1);
        data.put("from", to > from ? from + 1 : null);
        data.put("last_page", lastPage);
        data.put("last_page_url", url + lastPage);
        data.put("next_page_url", page < lastPage ? url + (page + 1) : null);
        data.put("path", baseUrl + path);
        data.put("per_page", size);
        data.put("prev_page_url", page > 1 ? url + (page - 1) : null);
        data.put("to", to > from ? to : null);
        data.put("total", items.size());
        return data;
    }

    private static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    // ---- users and sessions ----

    String issueToken(long userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, userId);
        return token;
    }

    private User caller(Request r) {
        Long id = r.token == null ? null : sessions.get(r.token);
        return id == null ? null : users.get(id);
    }

    private User newUser() {
        User user = new User(nextUserId++);
        users.put(user.id, user);
        return user;
    }

    /** For LoginHandlers: a new user's id, and the user an access token names. */
    long addUser() {
        return newUser().id;
    }

    Long userOf(String token) {
        return token == null ? null : sessions.get(token);
    }

    Object oneClickSignIn(Request r) {
        String carrierToken = r.get("accessToken");
        if (r.get("appId") == null || carrierToken == null) {
            return fail(422, "缺少参数");
        }
        Long id = oneClickUsers.get(carrierToken);
        User user = id == null ? newUser() : users.get(id);
        oneClickUsers.put(carrierToken, user.id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("access_token", issueToken(user.id));
        data.put("user_id", String.valueOf(user.id));
        return ok(data);
    }

    private int zodiacIndex(User user) {
        Calendar birth = birthday(user);
        if (birth == null) {
            return -1;
        }
        int month = birth.get(Calendar.MONTH);
        return birth.get(Calendar.DAY_OF_MONTH) >= ZODIAC_START[month] ? month : (month + 11) % 12;
    }

    private static Calendar birthday(User user) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new SimpleDateFormat(pattern, Locale.US).parse(user.birthday));
                return calendar;
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        return null;
    }

    private static int age(User user) {
        Calendar birth = birthday(user);
        if (birth == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        return now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR) ? age - 1 : age;
    }

    private Map<String, Object> userInfo(User user) {
        int zodiac = zodiacIndex(user);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("tips", null);
        info.put("synastry_score", null);
        info.put("user_id", String.valueOf(user.id));
        info.put("avatar", user.avatar);
        info.put("gender", user.gender);
        info.put("nickname", user.nickname);
        info.put("age", age(user));
        info.put("zodiac", zodiac < 0 ? "" : ZODIAC[zodiac]);
        info.put("affective_state", emotionName(user.affectiveState));
        info.put("intro", user.intro);
        info.put("birthday", user.birthday);
        return info;
    }

    /** The profile sends affective_state as a state id (1 single .. 4 divorced); replies carry its name. */
    private static String emotionName(String stateId) {
        String[] names = {"未选择", "单身", "恋爱中", "已婚", "离异"};
        try {
            int id = Integer.parseInt(stateId);
            return id >= 0 && id < names.length ? names[id] : stateId;
        } catch (NumberFormatException e) {
            return stateId;
        }
    }

    private Map<String, Object> userCenterData(User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_info", userInfo(user));
        data.put("fallow_num", 0);
        data.put("fans_num", 0);
        data.put("synastry_num", 0);
        return data;
    }

    Object userCenter(Request r) {
        User user = caller(r);
        if (user == null) {
            return fail(401, "请先登录");
        }
        return ok(user.registered ? userCenterData(user) : null);
    }

    Object userInfo(long userId) {
        User user = users.get(userId);
        return user == null || !user.registered ? fail(404, "用户不存在") : ok(userInfo(user));
    }

    Object register(Request r) {
        User user = caller(r);
        if (user == null) {
            return fail(401, "请先登录");
        }
        if (user.registered) {
            return fail(409, "用户已注册");
        }
        if (r.get("nickname") == null) {
            return fail(422, "请填写昵称");
        }
        user.registered = true;
        return editUser(r);
    }

    Object editUser(Request r) {
        User user = caller(r);
        Object refused = needsProfile(user);
        if (refused != null) {
            return refused;
        }
        user.nickname = r.params.getOrDefault("nickname", user.nickname);
        user.avatar = r.params.getOrDefault("avatar", user.avatar);
        user.gender = r.getInt("gender", user.gender);
        user.birthday = r.params.getOrDefault("birthday", user.birthday);
        user.affectiveState = r.params.getOrDefault("affective_state", user.affectiveState);
        user.intro = r.params.getOrDefault("intro", user.intro);
        return ok(userCenterData(user));
    }

    private Object needsProfile(User user) {
        if (user == null) {
            return fail(401, "请先登录");
        }
        return user.registered ? null : fail(403, "请先完善资料");
    }

    // ---- categories and posts ----

    int addCategory(String name) {
        Map<String, Object> category = new LinkedHashMap<>();
        int id = nextId++;
        category.put("id", id);
        category.put("name", name);
        categories.add(category);
        return id;
    }

    Object categories() {
        return ok(new ArrayList<>(categories));
    }

    private Map<String, Object> item(Post post, User viewer) {
        List<Map<String, Object>> images = new ArrayList<>();
        for (String url : post.images) {
            Media image = media.get(url.substring(url.lastIndexOf('/') + 1));
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("url", url);
            map.put("width", image != null && url.startsWith(baseUrl) ? image.width : 0);
            map.put("height", image != null && url.startsWith(baseUrl) ? image.height : 0);
            images.add(map);
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("app_id", 0);
        item.put("comment_sum", post.comments.size());
        item.put("content", post.content);
        item.put("id", post.id);
        item.put("image", images);
        item.put("like", post.likers.size());
        item.put("status", "1");
        item.put("userInfo", userInfo(users.get(post.userId)));
        item.put("created_at", time(post.createdAt));
        item.put("had_liked", viewer != null && post.likers.contains(viewer.id) ? 1 : 0);
        return item;
    }

    Object publish(Request r) {
        User user = caller(r);
        Object refused = needsProfile(user);
        if (refused != null) {
            return refused;
        }
        List<String> images = new ArrayList<>();
        try {
            if (r.get("image") != null) {
                for (JsonElement url : JsonParser.parseString(r.get("image")).getAsJsonArray()) {
                    images.add(url.getAsString());
                }
            }
        } catch (RuntimeException e) {
            return fail(422, "图片格式错误");
        }
        if (r.get("content") == null && images.isEmpty()) {
            return fail(422, "内容不能为空");
        }
        int categoryId = r.getInt("category_id", -1);
        if (categories.stream().noneMatch(c -> c.get("id").equals(categoryId))) {
            return fail(422, "话题不存在");
        }
        Post post = new Post(nextId++, user.id, categoryId, r.params.getOrDefault("content", ""), images);
        posts.put(post.id, post);
        return ok(item(post, user));
    }

    Object contentList(Request r) {
        User viewer = caller(r);
        int categoryId = r.getInt("category_id", -1);
        String toUserId = r.get("to_user_id");
        int gender = r.getInt("gender", -1);
        Set<Integer> zodiacs = new HashSet<>();
        if (r.get("zodiac_ids") != null) {
            String ids = r.get("zodiac_ids").replaceAll("[\\[\\]\"\\s]", "");
            for (String id : ids.split(",")) {
                try {
                    zodiacs.add(Integer.parseInt(id) - 1);
                } catch (NumberFormatException ignored) {
                    // not a sign id
                }
            }
        }
        List<Post> found = new ArrayList<>();
        for (Post post : posts.values()) {
            User author = users.get(post.userId);
            if ((categoryId == -1 || post.categoryId == categoryId)
                    && (toUserId == null || toUserId.equals(String.valueOf(post.userId)))
                    && (gender == -1 || author.gender == gender)
                    && (zodiacs.isEmpty() || zodiacs.contains(zodiacIndex(author)))) {
                found.add(post);
            }
        }
        Comparator<Post> newest = Comparator.comparingInt((Post p) -> p.id).reversed();
        if (r.getInt("order_type", 0) == 1) {
            found.sort(Comparator.comparingInt((Post p) -> p.likers.size() + p.comments.size()).reversed().thenComparing(newest));
        } else {
            found.sort(newest);
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Post post : found) {
            items.add(item(post, viewer));
        }
        return ok(page(items, r, "/zodiac-friend/content"));
    }

    Object contentDetail(Request r, int id) {
        Post post = posts.get(id);
        return post == null ? fail(404, "内容已删除") : ok(item(post, caller(r)));
    }

    Object deleteContent(Request r, int id) {
        User user = caller(r);
        Post post = posts.get(id);
        if (user == null) {
            return fail(401, "请先登录");
        }
        if (post == null) {
            return fail(404, "内容已删除");
        }
        if (post.userId != user.id) {
            return fail(403, "只能删除自己的内容");
        }
        posts.remove(id);
        return ok(null);
    }

    // ---- comments, likes, reports, messages ----

    private Post post(Request r) {
        return posts.get(r.getInt("text_id", -1));
    }

    Object comments(Request r) {
        Post post = post(r);
        return post == null ? fail(404, "内容已删除") : ok(page(post.comments, r, "/zodiac-friend/comment"));
    }

    Object addComment(Request r) {
        User user = caller(r);
        Object refused = needsProfile(user);
        if (refused != null) {
            return refused;
        }
        Post post = post(r);
        if (post == null) {
            return fail(404, "内容已删除");
        }
        if (r.get("content") == null) {
            return fail(422, "评论不能为空");
        }
        User toUser = users.get((long) r.getInt("to_user_id", -1));
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("id", nextId++);
        comment.put("user_id", String.valueOf(user.id));
        comment.put("user_name", user.nickname);
        comment.put("user_avatar", user.avatar);
        comment.put("created_at", time(new Date()));
        comment.put("content", r.get("content"));
        comment.put("operateType", toUser == null ? 1 : 2);
        comment.put("to_user_id", toUser == null ? null : String.valueOf(toUser.id));
        comment.put("to_user_name", toUser == null ? null : toUser.nickname);
        post.comments.add(0, comment); // newest first, as the detail screen lists them
        addMessage(TYPE_COMMENT, post, user, toUser == null ? post.userId : toUser.id, r.get("content"));
        return ok(comment);
    }

    Object like(Request r) {
        User user = caller(r);
        Object refused = needsProfile(user);
        if (refused != null) {
            return refused;
        }
        Post post = post(r);
        if (post == null) {
            return fail(404, "内容已删除");
        }
        if (post.likers.add(user.id)) {
            addMessage(TYPE_LIKE, post, user, post.userId, "赞了你的动态");
        }
        return ok(null);
    }

    Object report(Request r) {
        User user = caller(r);
        if (user == null) {
            return fail(401, "请先登录");
        }
        int type = r.getInt("subject_type", 0);
        String subject = r.get("subject_id");
        boolean exists;
        try {
            exists = type == 1 ? posts.containsKey(Integer.parseInt(subject))
                    : type == 4 && users.containsKey(Long.parseLong(subject));
        } catch (NumberFormatException e) {
            exists = false;
        }
        if (!exists) {
            return fail(404, "举报对象不存在");
        }
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("user_id", user.id);
        report.put("subject_id", subject);
        report.put("subject_type", type);
        reports.add(report);
        return ok(null);
    }

    private void addMessage(int type, Post post, User from, long toUserId, String content) {
        Message message = new Message(nextId++, type, post.id, from.id, toUserId, content);
        message.recipients.add(post.userId);
        message.recipients.add(toUserId);
        message.recipients.remove(from.id);
        messages.add(message);
    }

    Object messages(Request r) {
        User user = caller(r);
        if (user == null) {
            return fail(401, "请先登录");
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message message = messages.get(i);
            if (!message.recipients.contains(user.id)) {
                continue;
            }
            message.readBy.add(user.id);
            User from = users.get(message.fromUserId);
            Post post = posts.get(message.postId);
            boolean text = post == null || post.images.isEmpty();
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", message.id);
            item.put("text_id", message.postId);
            item.put("to_user_id", String.valueOf(message.toUserId));
            item.put("content", message.content);
            item.put("type", message.type);
            item.put("created_at", time(message.createdAt));
            item.put("user", from.nickname);
            item.put("avatar", from.avatar);
            item.put("to_user", users.get(message.toUserId).nickname);
            item.put("article_type", text ? "text" : "image");
            item.put("article_content", post == null ? "" : text ? post.content : post.images.get(0));
            items.add(item);
        }
        return ok(page(items, r, "/zodiac-friend/msg"));
    }

    Object unreadCount(Request r) {
        User user = caller(r);
        if (user == null) {
            return fail(401, "请先登录");
        }
        int type = r.getInt("type", 0);
        int count = 0;
        for (Message message : messages) {
            if (message.recipients.contains(user.id) && !message.readBy.contains(user.id)
                    && (type == 0 || message.type == type)) {
                count++;
            }
        }
        return ok(count);
    }

    void addSystemMessage(String content) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("content", content);
        message.put("created_at", time(new Date()));
        systemMessages.add(0, message);
    }

    Object systemMessages(Request r) {
        return caller(r) == null ? fail(401, "请先登录") : ok(page(systemMessages, r, "/zodiac-friend/msg/sys"));
    }

    // ---- media ----

    Object upload(Request r) {
        Request.Upload file = r.files.get("file");
        if (file == null || file.bytes.length == 0) {
            return fail(422, "请选择图片");
        }
        int width = 0;
        int height = 0;
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(file.bytes));
            if (image != null) {
                width = image.getWidth();
                height = image.getHeight();
            }
        } catch (java.io.IOException ignored) {
            // not an image the JDK reads: stored without its size
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        String type = file.contentType == null ? "application/octet-stream" : file.contentType;
        media.put(id, new Media(type, file.bytes, width, height));
        String url = baseUrl + "/media/" + id;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("res_id", id);
        data.put("thumb_url", url);
        data.put("url", url);
        return ok(data);
    }

    Object media(String id) {
        return media.get(id);
    }

    // ---- launch guides ----

    long addGuide(String appId, int guideType, String title, int showTime, long beginTime, long endTime,
                  int action, String actionContent, String img) {
        Map<String, Object> guide = new LinkedHashMap<>();
        long id = nextId++;
        guide.put("", id);
        guide.put("app_id", appId);
        guide.put("title", title);
        guide.put("show_time", showTime);
        guide.put("begin_time", beginTime);
        guide.put("end_time", endTime);
        guide.put("action", action);
        guide.put("actioncontent", actionContent);
        guide.put("img", img);
        guide.put("guide_type", guideType);
        guides.add(guide);
        return id;
    }

    /** The guide list, no envelope: {list:[...]}, each guide's id under the key "". */
    Object guides(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        for (Map<String, Object> guide : guides) {
            if (guide.get("app_id").equals(r.get("app_id"))
                    && guide.get("guide_type").equals(r.getInt("guide_type", 0))
                    && (Long) guide.get("end_time") > now) {
                Map<String, Object> item = new LinkedHashMap<>(guide);
                item.remove("app_id");
                list.add(item);
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("list", list);
        return reply;
    }
}
