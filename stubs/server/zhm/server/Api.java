// Stand-in for the app's backend API (/zhuomei/mobile/* and the OSS upload callback), computed from Store
package zhm.server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;
import java.util.function.Predicate;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import zhm.server.Store.*;

/**
 * Answers app requests by reading and changing the shared in-memory Store: call picks a handler by
 * request path, reads parameters through s and i (a missing or "null" value becomes "" or 0),
 * filters and sorts Store records, and wraps the outcome as status/msg/data JSON through ok, fail
 * or reply, or returns null for a path it does not know. Lists go through page, where pageStart is
 * the 1-based page and pageEnd the page size. uploaded handles the upload callback: after dropping
 * "x:" prefixes it either adds a recorded video or attaches a dubbed segment to a recent dub of
 * that lesson.
 */
class Api {
	final Store st;
	final String base; // 本服务器地址，用于拼出可播放的地址
	private final Random random = new Random();

	Api(Store st, String base) {
		this.st = st;
		this.base = base;
	}

	// ---------- 小工具 ----------

	static JSONObject o(Object... kv) {
		JSONObject j = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2)
			j.put((String) kv[i], kv[i + 1]);
		return j;
	}

	static JSONObject reply(int status, String msg, Object data) {
		JSONObject j = o("status", status, "msg", msg);
		if (data != null)
			j.put("data", data);
		return j;
	}

	static JSONObject ok(String msg, Object data) {
		return reply(1, msg, data);
	}

	static JSONObject fail(String msg) {
		return reply(0, msg, null);
	}

	/** 参数：去空格，空值和 "null" 都当作没有 */
	static String s(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null || v.trim().equals("null") ? "" : v.trim();
	}

	static int i(Map<String, String> p, String k) {
		try {
			return Integer.parseInt(s(p, k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	String url(String key) {
		return base + "/" + Server.BUCKET + "/" + key;
	}

	/** 分页：page 1 起，info 永不为 null */
	static JSONObject page(List<?> all, Map<String, String> p, int size) {
		int pg = Math.max(1, i(p, "pageStart"));
		int n = i(p, "pageEnd") > 0 ? i(p, "pageEnd") : size;
		int total = (all.size() + n - 1) / n;
		int from = Math.min(all.size(), (pg - 1) * n);
		return o("currentpage", pg, "totalnum", all.size(), "totalpage", total, "next", total > pg,
				"info", new JSONArray(new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + n)))));
	}

	User user(Map<String, String> p, String k) {
		return st.users.get(i(p, k));
	}

	String hp(User u) {
		return u == null ? st.defaultHead : u.hp;
	}

	String nick(int uid) {
		User u = st.users.get(uid);
		return u == null ? "" : u.nickname;
	}

	// ---------- JSON 形状 ----------

	JSONObject userJson(User u) {
		return o("userid", u.id, "account", u.account, "nickname", u.nickname, "signature", u.signature,
				"headPortraitPath", u.hp, "integral", u.integral, "level", u.level, "videos", ownVideos(u.id).size(),
				"atts", st.atts(u.id), "fans", st.fans(u.id), "createtime", Store.time(u.created), "isatt", 0,
				"isok", u.isok, "isthere", u.thirdid.isEmpty() ? 0 : 1, "thirdLoginType", u.thirdLoginType,
				"thirdid", u.thirdid, "video", "");
	}

	/** 视频/课程一行 (InfoEntity 及详情里的 VideoEntity)，viewer 为看的人 */
	JSONObject item(Video v, int viewer) {
		User owner = st.users.get(v.userid);
		Video lesson = v.isCorV == 2 ? st.videos.get(v.cId) : null;
		String video = v.isCorV == 0 ? v.key : url(lesson != null ? lesson.key : v.key);
		int coll = st.collected(viewer, v.id) ? 1 : 0;
		int att = viewer == 0 ? 0 : viewer == v.userid ? 2 : st.follows(viewer, v.userid) ? 1 : 0;
		String t = Store.time(v.created);
		return o("id", v.id + "", "name", v.name, "video", video, "slt", v.slt, "createtime", t, "createTime", t,
				"userid", v.userid, "username", owner == null ? "" : owner.nickname, "user_hp", hp(owner),
				"likes", st.likes(v.id), "colls", st.colls(v.id), "coms", st.coms(v.id),
				"islike", st.liked(viewer, v.id) ? 1 : 0, "isColl", coll, "iscoll", coll, "isatt", att,
				"isCorV", v.isCorV, "grade", v.grade, "c_id", v.cId + "", "level", v.level, "isok", v.isok,
				"authority", v.authority, "courseTypeId", v.categoryId, "i_type", 0);
	}

	JSONArray items(List<Video> l, int viewer) {
		JSONArray a = new JSONArray();
		for (Video v : l)
			a.add(item(v, viewer));
		return a;
	}

	JSONObject seg(Seg g, String savePath) {
		String t = Store.time(g.created);
		return o("id", g.id, "sort", g.sort, "english", g.english, "chinese", g.chinese, "startTime", g.startTime,
				"endTime", g.endTime, "savePath", savePath, "mediaId", g.mediaId, "userId", g.userId,
				"createTime", t, "creatorId", g.userId, "creatorName", nick(g.userId), "isRecycle", 0);
	}

	JSONObject newsJson(News n, int uid) {
		Map<Integer, Long> m = st.newsColls.get(uid);
		String t = Store.time(n.created);
		return o("id", n.id, "title", n.title, "abstracts", n.abstracts, "content", n.content, "createTime", t,
				"createtime", t, "imagePath", n.imagePath, "iscoll", m != null && m.containsKey(n.id) ? 1 : 0,
				"memberType", n.memberType, "isTop", n.isTop, "sort", n.sort, "creatorId", 0, "creatorName", "",
				"isRecycle", 0);
	}

	JSONObject msgJson(Msg m) {
		String t = Store.time(m.created);
		return o("id", m.id + "", "title", m.title, "content", m.content, "createTime", t, "createtime", t,
				"my_videoid", m.videoid, "abstracts", "", "imagePath", "", "iscoll", 0);
	}

	JSONObject card(User u, int viewer) {
		return o("userid", u.id, "nickname", u.nickname, "signature", u.signature, "fans", st.fans(u.id),
				"headPortraitPath", u.hp, "isatt", st.follows(viewer, u.id) ? 1 : 0, "account", u.account,
				"createtime", Store.time(u.created), "integral", u.integral, "isok", u.isok, "isthere", u.thirdid.isEmpty() ? 0 : 1,
				"level", u.level, "thirdLoginType", u.thirdLoginType, "thirdid", u.thirdid, "video", "");
	}

	// ---------- 查询 ----------

	List<Video> find(Predicate<Video> f, Comparator<Video> c) {
		List<Video> l = new ArrayList<>();
		for (Video v : st.videos.values())
			if (f.test(v))
				l.add(v);
		l.sort(c);
		return l;
	}

	static final Comparator<Video> NEWEST = (a, b) -> Long.compare(b.created, a.created);
	static final Comparator<Video> BY_SORT = Comparator.comparingInt(v -> v.sort);

	List<Video> ownVideos(int uid) {
		return find(v -> v.isCorV != 0 && v.userid == uid, NEWEST);
	}

	/** "打分的视频"：老师看自己评过的，其他人看自己被评过的 */
	List<Video> graded(int uid, Predicate<Video> more) {
		boolean teacher = "teacher".equals(st.level(uid));
		return find(v -> v.grade > 0 && (teacher ? v.graderId == uid : v.userid == uid) && more.test(v),
				(a, b) -> Long.compare(b.gradeTime, a.gradeTime));
	}

	// ---------- 接口 ----------

	JSONObject call(String path, Map<String, String> p, Map<String, byte[]> files) throws IOException {
		switch (path) {
		case "/web/login.do": return login(p);
		case "/web/isEnroll.do": return isEnroll(p);
		case "/sms/send": {
			if (s(p, "account").isEmpty())
				return fail("请输入手机号");
			code(s(p, "account"));
			return ok("验证码已发送", null);
		}
		case "/web/enroll.do": return enroll(p);
		case "/web/findPwd.do": return findPwd(p);
		case "/index/newsList.do": {
			String level = st.level(i(p, "userid"));
			List<News> l = new ArrayList<>();
			for (News n : st.news)
				if (Store.inList(n.memberType, level))
					l.add(n);
			l.sort(Comparator.comparingInt((News n) -> -n.isTop).thenComparingInt(n -> n.sort)
					.thenComparing((a, b) -> Long.compare(b.created, a.created)));
			List<Object> a = new ArrayList<>();
			for (News n : l)
				a.add(newsJson(n, i(p, "userid")));
			return ok("", page(a, p, 10));
		}
		case "/index/collectNews.do": return collectNews(p);
		case "/index/video.do": {
			int me = i(p, "currentUserid");
			String t = s(p, "i_type");
			List<Video> l;
			if (t.equals("2"))
				l = find(Store::shown, Comparator.comparingInt((Video v) -> -(st.likes(v.id) + st.colls(v.id) + st.coms(v.id))).thenComparing(NEWEST));
			else if (t.equals("3"))
				l = find(v -> Store.shown(v) || v.isCorV == 0 && v.recommend > 0, Comparator.comparingInt((Video v) -> -v.recommend)
						.thenComparingInt(v -> -v.grade).thenComparing(NEWEST));
			else
				l = find(Store::shown, NEWEST);
			return ok("", page(items(l, me), p, 10));
		}
		case "/index/friend.do": {
			int me = i(p, "currentUserid");
			List<Video> l = find(v -> Store.shown(v) && st.follows(me, v.userid), NEWEST);
			if (l.isEmpty() && Math.max(1, i(p, "pageStart")) == 1)
				return reply(2, me == 0 ? "登录后可查看好友动态" : "还没有好友动态", null);
			return ok("", page(items(l, me), p, 10));
		}
		case "/index/square.do": {
			int me = i(p, "currentUserid");
			return ok("", page(items(find(Store::shown, NEWEST), me), p, 10));
		}
		case "/index/myVideoDetail.do": return detail(p);
		case "/index/like.do": {
			Video v = st.videos.get(i(p, "videoid"));
			User u = user(p, "userid");
			if (u == null)
				return fail("请先登录");
			if (v == null)
				return fail("视频不存在");
			Set<Integer> s = st.likes.computeIfAbsent(v.id, k -> new HashSet<>());
			if (i(p, "ok") == 0) {
				s.add(u.id);
				return ok("点赞成功", null);
			}
			s.remove(u.id);
			return ok("已取消点赞", null);
		}
		case "/index/collect.do": {
			Video v = st.videos.get(i(p, "videoid"));
			User u = user(p, "userid");
			if (u == null)
				return fail("请先登录");
			if (v == null)
				return fail("视频不存在");
			LinkedHashMap<Integer, Long> m = st.colls.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
			if (i(p, "ok") == 0) {
				m.putIfAbsent(v.id, Store.now());
				return ok("收藏成功", null);
			}
			m.remove(v.id);
			return ok("已取消收藏", null);
		}
		case "/index/attention.do": {
			User me = user(p, "Id"), other = user(p, "videoerid");
			if (me == null)
				return fail("请先登录");
			if (other == null)
				return fail("用户不存在");
			if (me == other)
				return fail("不能关注自己");
			LinkedHashSet<Integer> s = st.follows.computeIfAbsent(me.id, k -> new LinkedHashSet<>());
			if (i(p, "ok") == 0) {
				s.add(other.id);
				return ok("关注成功", null);
			}
			s.remove(other.id);
			return ok("已取消关注", null);
		}
		case "/index/giveVideoMark.do": return mark(p);
		case "/userPublish/sendComments.do": return comment(p, user(p, "userid"), null);
		case "/userPublish/sendReply.do": return comment(p, user(p, "replyid"), user(p, "userid"));
		case "/index/seekByUserName.do": {
			int me = i(p, "currentUserid");
			String name = s(p, "name");
			List<Object> l = new ArrayList<>();
			for (User u : st.users.values())
				if (u.nickname.contains(name) || u.account.contains(name))
					l.add(card(u, me));
			return ok("", page(l, p, 10));
		}
		case "/course/seekByCourseName.do": {
			String name = s(p, "name");
			List<Video> l = find(v -> v.isCorV == 0 && v.name.contains(name), BY_SORT);
			if (l.isEmpty())
				return reply(2, "暂无数据", null); // 没有匹配的课程
			return ok("", page(items(l, i(p, "currentUserid")), p, 10));
		}
		case "/course/courseClassList.do": {
			List<Object> l = new ArrayList<>();
			for (Category c : st.cats)
				l.add(o("id", c.id + "", "name", c.name, "num", find(v -> v.isCorV == 0 && v.categoryId == c.id, BY_SORT).size(),
						"imagePath", c.imagePath));
			return ok("", page(l, p, 10));
		}
		case "/course/courseList.do": {
			int cat = i(p, "courseTypeId");
			return ok("", page(items(find(v -> v.isCorV == 0 && v.categoryId == cat, BY_SORT), 0), p, 10));
		}
		case "/course/detail.do": {
			Video v = st.videos.get(i(p, "id"));
			if (v == null || v.isCorV != 0)
				return fail("课程不存在");
			JSONArray segs = new JSONArray();
			for (Seg g : v.segs)
				segs.add(seg(g, url(v.key)));
			return ok("", o("currentpage", 1, "totalnum", segs.size(), "totalpage", 1, "video", item(v, i(p, "userid")), "info", segs));
		}
		case "/person/centre.do": {
			User u = user(p, "userid");
			return u == null ? fail("用户不存在") : ok("", userJson(u));
		}
		case "/person/otherCentre.do": return otherCentre(p);
		case "/person/data.do": return data(p);
		case "/person/modify.do": {
			User u = user(p, "userid");
			byte[] f = files.get("thumbnailFile");
			if (u == null)
				return fail("请先登录");
			if (f == null || f.length == 0)
				return fail("请选择头像");
			String name = p.getOrDefault("thumbnailFile", "");
			String img = "/head/" + UUID.randomUUID() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg");
			File file = new File(st.imgDir, img);
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), f);
			u.hp = img;
			return ok("头像修改成功", null);
		}
		case "/person/feedback.do": {
			if (user(p, "id") == null)
				return fail("请先登录");
			if (s(p, "meg").isEmpty())
				return fail("反馈内容不能为空");
			st.feedback.add(new String[] { s(p, "id"), s(p, "account"), s(p, "meg"), Store.time(Store.now()) });
			return ok("感谢您的反馈", null);
		}
		case "/person/attention.do":
		case "/person/fans.do": {
			User u = user(p, "id");
			if (u == null)
				return fail("用户不存在");
			boolean fans = path.equals("/person/fans.do");
			List<Object> l = new ArrayList<>();
			for (User x : st.users.values())
				if (fans ? st.follows(x.id, u.id) : st.follows(u.id, x.id))
					l.add(o("userid", x.id + "", "nickname", x.nickname, "signature", x.signature, "headPortraitPath", x.hp,
							"isatt", st.follows(u.id, x.id) ? "1" : "0"));
			return ok("", page(l, p, 10));
		}
		case "/person/myMessage.do": {
			int uid = i(p, "userid");
			List<Object> l = new ArrayList<>();
			for (int k = st.msgs.size() - 1; k >= 0; k--)
				if (st.msgs.get(k).userid == uid)
					l.add(msgJson(st.msgs.get(k)));
			return ok("", page(l, p, 10));
		}
		case "/person/sysMessage.do": {
			String level = s(p, "receiverType").isEmpty() ? "tourist" : s(p, "receiverType");
			List<Msg> ms = new ArrayList<>();
			for (Msg m : st.sysMsgs)
				if (Store.inList(m.receiverType, level))
					ms.add(m);
			ms.sort((a, b) -> Long.compare(b.created, a.created));
			List<Object> l = new ArrayList<>();
			for (Msg m : ms)
				l.add(msgJson(m));
			return ok("", page(l, p, 10));
		}
		case "/person/collect4mes.do": {
			int uid = i(p, "currentUserid");
			List<Object> l = new ArrayList<>();
			for (Integer id : collectedNewest(st.newsColls.get(uid)))
				for (News n : st.news)
					if (n.id == id)
						l.add(newsJson(n, uid));
			return ok("", page(l, p, 10));
		}
		case "/person/collectUserCourse.do": {
			int uid = i(p, "userid");
			boolean lessons = s(p, "isCorV").equals("0");
			List<Video> l = new ArrayList<>();
			for (Integer id : collectedNewest(st.colls.get(uid))) {
				Video v = st.videos.get(id);
				if (v != null && (v.isCorV == 0) == lessons)
					l.add(v);
			}
			return ok("", page(items(l, uid), p, 10));
		}
		case "/person/myVideo.do": return myVideo(p);
		case "/person/setVideo2Public.do":
		case "/person/setVideo2Private.do": {
			Video v = st.videos.get(i(p, "id"));
			if (v == null || v.isCorV == 0)
				return fail("视频不存在");
			if (path.contains("Private")) {
				v.authority = 2;
				v.isok = 1;
				return ok("已设为私有", null);
			}
			v.authority = 1;
			approve(v);
			return ok("已设为公开", null);
		}
		case "/person/grade.do":
			return ok("", page(items(graded(i(p, "currentUserid"), v -> true), i(p, "currentUserid")), p, 10));
		case "/person/gradeOrderBy.do": {
			long from = day(s(p, "begintime"));
			return ok("", page(items(graded(i(p, "currentUserid"), v -> v.gradeTime >= from), i(p, "currentUserid")), p, 10));
		}
		case "/person/likeQueryByUsername.do": {
			String name = s(p, "username");
			return ok("", page(items(graded(i(p, "currentUserid"), v -> nick(v.userid).contains(name)), i(p, "currentUserid")), p, 10));
		}
		}
		return null;
	}

	static List<Integer> collectedNewest(LinkedHashMap<Integer, Long> m) {
		List<Integer> l = new ArrayList<>();
		if (m != null)
			m.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue())).forEach(e -> l.add(e.getKey()));
		return l;
	}

	/** "2024-3-5 " 之类的日期 → 当天零点 */
	static long day(String s) {
		String[] d = s.trim().split("[-/ ]+");
		try {
			return LocalDate.of(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]))
					.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** 公开视频：后台审核直接通过，并通知作者(审核结果) */
	void approve(Video v) {
		v.isok = 3;
		st.message(v.userid, "您的视频《" + v.name + "》已通过审核", 0);
	}

	String code(String phone) {
		String c = String.format("%06d", random.nextInt(1000000));
		st.codes.put(phone, new long[] { Long.parseLong(c), Store.now() });
		System.out.println("[sms] " + phone + " 验证码 " + c);
		return c;
	}

	/** 填对 30 分钟内发出的验证码才能注册或找回密码 */
	boolean codeIssued(String phone, String auth) {
		long[] c = st.codes.get(phone);
		return c != null && Store.now() - c[1] < 30 * 60 * 1000L && String.format("%06d", c[0]).equals(auth);
	}

	JSONObject login(Map<String, String> p) {
		User u;
		String thirdid = s(p, "thirdid");
		if (!thirdid.isEmpty()) {
			u = null;
			for (User x : st.users.values())
				if (x.thirdid.equals(thirdid))
					u = x;
			if (u == null)
				return reply(3, "请绑定手机号", null);
			if (!s(p, "thirdLoginType").isEmpty())
				u.thirdLoginType = s(p, "thirdLoginType");
			if (u.hp.equals(st.defaultHead) && !s(p, "headPortraitPath").isEmpty())
				u.hp = s(p, "headPortraitPath");
		} else {
			u = st.byAccount(s(p, "account"));
			if (u == null || !u.password.equals(s(p, "password")))
				return fail("账号或密码错误");
		}
		if (u.isok != 1)
			return fail("该账号已被禁用");
		if (!s(p, "registrationId").isEmpty())
			u.registrationId = s(p, "registrationId");
		return ok("登录成功", userJson(u));
	}

	JSONObject isEnroll(Map<String, String> p) {
		String phone = s(p, "account");
		if (phone.isEmpty())
			return fail("请输入手机号");
		boolean exists = st.byAccount(phone) != null;
		if (s(p, "isenroll").equals("1") && !exists)
			return fail("该手机号未注册");
		if (!s(p, "isenroll").equals("1") && exists)
			return fail("该手机号已注册");
		code(phone); // 只发到手机, 不随回复给客户端
		return ok("验证码已发送", o("iszc", exists ? 1 : 0));
	}

	JSONObject enroll(Map<String, String> p) {
		String phone = s(p, "account");
		if (phone.isEmpty() || s(p, "password").isEmpty())
			return fail("手机号和密码不能为空");
		if (st.byAccount(phone) != null)
			return fail("该手机号已注册");
		if (!codeIssued(phone, s(p, "auth")))
			return fail("验证码不对");
		st.codes.remove(phone);
		User u = new User();
		u.id = st.id();
		u.account = phone;
		u.password = s(p, "password");
		u.nickname = phone.length() >= 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
		u.hp = st.defaultHead;
		u.level = st.defaultLevel;
		u.thirdid = s(p, "thirdid");
		u.registrationId = s(p, "registrationId");
		u.created = Store.now();
		st.users.put(u.id, u);
		return ok("注册成功", userJson(u));
	}

	JSONObject findPwd(Map<String, String> p) {
		User u = st.byAccount(s(p, "account"));
		if (u == null)
			return fail("该手机号未注册");
		if (s(p, "password").isEmpty())
			return fail("密码不能为空");
		if (!codeIssued(u.account, s(p, "auth")))
			return fail("验证码不对");
		st.codes.remove(u.account);
		u.password = s(p, "password");
		return ok("密码修改成功", null);
	}

	JSONObject collectNews(Map<String, String> p) {
		User u = user(p, "userid");
		if (u == null)
			return fail("请先登录");
		News n = null;
		for (News x : st.news)
			if (x.id == i(p, "id"))
				n = x;
		if (n == null)
			return fail("新闻不存在");
		LinkedHashMap<Integer, Long> m = st.newsColls.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
		if (s(p, "ok").equals("1")) {
			m.putIfAbsent(n.id, Store.now());
			return ok("收藏成功", null);
		}
		if (s(p, "ok").equals("2")) {
			m.remove(n.id);
			return ok("已取消收藏", null);
		}
		return fail("参数错误");
	}

	JSONObject detail(Map<String, String> p) {
		Video v = st.videos.get(i(p, "id"));
		if (v == null)
			return fail("视频不存在");
		int me = i(p, "userid");
		JSONObject video = item(v, me);
		JSONArray lrs = new JSONArray();
		if (v.isCorV == 2)
			for (Seg g : v.segs)
				lrs.add(seg(g, url(g.key)));
		video.put("lrs", lrs);
		JSONArray info = new JSONArray();
		for (Comment c : st.comments)
			if (c.videoId == v.id)
				info.add(o("id", c.id, "my_videoid", v.id + "", "userid", c.userid, "replyid", c.replyid,
						"isReply_comment", c.reply ? "0" : "1", "comment_nickname", nick(c.userid),
						"replyid_nickname", c.reply ? nick(c.replyid) : "",
						"headPortraitPath", hp(st.users.get(c.reply ? c.replyid : c.userid)), "meg", c.meg,
						"createtime", Store.time(c.created)));
		return ok("", o("currentpage", 1, "totalnum", info.size(), "totalpage", 1, "video", video, "info", info));
	}

	JSONObject mark(Map<String, String> p) {
		User t = user(p, "userid");
		Video v = st.videos.get(i(p, "my_videoid"));
		if (t == null || !"teacher".equals(t.level))
			return fail("没有评分权限");
		if (v == null || v.isCorV == 0)
			return fail("视频不存在");
		if (v.userid == t.id)
			return fail("不能给自己的视频评分");
		int g = i(p, "grade");
		if (g < 1 || g > 100)
			return fail("评分须在1到100之间");
		if (v.grade > 0)
			return fail("该视频已评分");
		v.grade = g;
		v.graderId = t.id;
		v.gradeTime = Store.now();
		st.message(v.userid, part(t.nickname) + ":给你的视频《" + part(v.name) + "》评了" + g + "分", v.id);
		return ok("评分成功", null);
	}

	static String part(String s) {
		return s.replace(':', '：');
	}

	/** 评论(target 为 null)或回复 target */
	JSONObject comment(Map<String, String> p, User author, User target) {
		Video v = st.videos.get(i(p, "my_videoid"));
		if (author == null)
			return fail("请先登录");
		if (v == null)
			return fail("视频不存在");
		if (s(p, "meg").isEmpty())
			return fail("内容不能为空");
		if (p.containsKey("replyid") && target == null)
			return fail("回复的用户不存在");
		Comment c = new Comment();
		c.id = st.id();
		c.videoId = v.id;
		c.reply = target != null;
		c.userid = c.reply ? target.id : author.id;
		c.replyid = c.reply ? author.id : 0;
		c.meg = s(p, "meg");
		c.created = Store.now();
		st.comments.add(c);
		int to = c.reply ? target.id : v.userid;
		if (to != author.id)
			st.message(to, part(author.nickname) + ":" + part(c.meg), v.id);
		return ok(c.reply ? "回复成功" : "评论成功", null);
	}

	JSONObject otherCentre(Map<String, String> p) {
		User u = user(p, "userid");
		if (u == null)
			return fail("用户不存在");
		int me = i(p, "currentUserid");
		List<Video> l = find(v -> Store.shown(v) && v.userid == u.id, NEWEST);
		JSONObject pg = page(items(l, me), p, 10);
		JSONArray vl = pg.getJSONArray("info");
		for (Object x : vl) { // 列表以首行的 pageEnd(总页数)与当前页比较，判断还有没有下一页
			((JSONObject) x).put("pageEnd", pg.get("totalpage"));
			((JSONObject) x).put("pageStart", pg.get("currentpage"));
		}
		String att = st.follows(me, u.id) ? "1" : "0";
		JSONObject vo = o("userid", u.id + "", "isatt", att, "nickname", u.nickname, "signature", u.signature,
				"integral", u.integral + "", "level", u.level, "headPortraitPath", u.hp, "account", u.account,
				"atts", st.atts(u.id) + "", "fans", st.fans(u.id) + "", "videos", l.size() + "",
				"createtime", Store.time(u.created), "isok", u.isok + "", "isthere", u.thirdid.isEmpty() ? "0" : "1",
				"thirdLoginType", u.thirdLoginType, "thirdid", u.thirdid, "video", "");
		JSONObject fans = o("videos", l.size() + "", "atts", st.atts(u.id) + "", "fans", st.fans(u.id) + "", "att", att);
		return ok("", o("userVo", vo, "mapFans", fans, "videoList", vl));
	}

	JSONObject data(Map<String, String> p) {
		User u = user(p, "userid");
		if (u == null)
			return fail("请先登录");
		if (p.containsKey("nickname") && s(p, "nickname").isEmpty())
			return fail("昵称不能为空");
		if (p.containsKey("password")) {
			if (!u.password.equals(s(p, "oldPassword")))
				return fail("原密码错误");
			if (s(p, "password").isEmpty())
				return fail("新密码不能为空");
			u.password = s(p, "password");
		}
		if (p.containsKey("nickname"))
			u.nickname = s(p, "nickname");
		if (p.containsKey("signature"))
			u.signature = s(p, "signature");
		return ok("修改成功", null);
	}

	JSONObject myVideo(Map<String, String> p) {
		if (s(p, "currentUserid").isEmpty()) { // 只有 id：删除
			Video v = st.videos.get(i(p, "id"));
			if (v == null || v.isCorV == 0)
				return fail("视频不存在");
			st.delete(v);
			return ok("删除成功", null);
		}
		int uid = i(p, "currentUserid"), auth = i(p, "authority") == 2 ? 2 : 1;
		List<Object> l = new ArrayList<>();
		for (Video v : ownVideos(uid))
			if (v.authority == auth) {
				JSONObject j = item(v, uid);
				l.add(o("id", j.get("id"), "name", v.name, "createtime", j.get("createtime"), "likes", j.get("likes"),
						"coms", j.get("coms"), "grade", v.grade, "video", j.get("video"), "slt", v.slt,
						"isok", v.isok + "", "authority", v.authority + "", "isCorV", v.isCorV));
			}
		return ok("", page(l, p, 20));
	}

	/** 上传回调：录制视频(videoid 0)或配音片段 */
	JSONObject uploaded(Map<String, String> raw) {
		Map<String, String> p = new HashMap<>();
		raw.forEach((k, v) -> p.put(k.startsWith("x:") ? k.substring(2) : k, v));
		String key = s(p, "object");
		User u = user(p, "userid");
		if (u == null)
			return fail("用户不存在");
		if (key.isEmpty() || !st.object(key).isFile())
			return fail("文件不存在");
		int auth = s(p, "recordtype").equals("2") ? 2 : 1;
		int vid = i(p, "videoid");
		if (vid == 0) {
			Video v = new Video();
			v.id = st.id();
			v.isCorV = 1;
			v.userid = u.id;
			v.name = s(p, "coursetagid").isEmpty() ? "未命名视频" : s(p, "coursetagid");
			v.key = key;
			v.authority = auth;
			v.isok = 1;
			v.created = Store.now();
			st.videos.put(v.id, v);
			if (auth == 1)
				approve(v);
			return ok("上传成功", o("id", v.id + ""));
		}
		Video lesson = st.videos.get(vid);
		if (lesson == null || lesson.isCorV != 0)
			return fail("课程不存在");
		Seg ls = null;
		for (Seg g : lesson.segs)
			if (g.id == i(p, "alivideoid"))
				ls = g;
		if (ls == null)
			return fail("片段不存在");
		final int segId = ls.id;
		// 同一次发布的片段逐个到来：接到最近 10 分钟内、还缺这一段的配音上，否则新建配音
		Video dub = null;
		for (Video v : st.videos.values())
			if (v.isCorV == 2 && v.userid == u.id && v.cId == vid && Store.now() - v.created < 10 * 60 * 1000L
					&& v.segs.stream().noneMatch(g -> g.lessonSeg == segId))
				dub = v;
		if (dub == null) {
			dub = new Video();
			dub.id = st.id();
			dub.isCorV = 2;
			dub.userid = u.id;
			dub.cId = vid;
			dub.name = lesson.name;
			dub.slt = lesson.slt;
			dub.key = lesson.key;
			dub.authority = auth;
			dub.isok = 1;
			dub.created = Store.now();
			st.videos.put(dub.id, dub);
			if (auth == 1)
				approve(dub);
		}
		Seg c = new Seg();
		c.id = st.id();
		c.sort = s(p, "seq").isEmpty() ? ls.sort : i(p, "seq");
		c.key = key;
		c.mediaId = vid;
		c.userId = u.id;
		c.lessonSeg = ls.id;
		c.english = ls.english;
		c.chinese = ls.chinese;
		c.startTime = ls.startTime;
		c.endTime = ls.endTime;
		c.created = Store.now();
		dub.segs.add(c);
		dub.segs.sort(Comparator.comparingInt(g -> g.sort));
		return ok("上传成功", o("id", dub.id + ""));
	}
}
