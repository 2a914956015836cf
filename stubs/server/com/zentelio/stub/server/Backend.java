package com.zentelio.stub.server;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Stand-in for the app's backend servlet (ACSClientHttp): every beanName/methodName call of
 * bill/ProtocolBill, answered from the store as a record, a list or a string, as the caller's
 * RequestConfig expects.
 */
class Backend extends Store {

	interface Call {
		Object run(Req r);
	}

	final Map<String, Call> calls = new HashMap<>();

	Backend() {
		accounts();
		patients();
		consults();
		questions();
		community();
		serverLists();
		dialysis();
	}

	Object call(String bean, String method, Req r) {
		Call c = calls.get(bean + "/" + method);
		if (c == null) throw new Fail("未知接口 " + bean + "/" + method);
		// A locked account is refused whatever it asks.
		Rec u = one("users", "userid", r.s("userid"));
		check(u == null || !"2".equals(u.s("userstatus")), "用户被锁定");
		return c.run(r);
	}

	private void on(String key, Call c) {
		calls.put(key, c);
	}

	/** A call whose success answer says msg (the app toasts it). */
	private static Call said(String msg, Call c) {
		return r -> {
			Object out = c.run(r);
			r.said = msg;
			return out;
		};
	}

	/** A call that answers an empty string. */
	private static Call ok(Consumer<Req> c) {
		return r -> {
			c.accept(r);
			return "";
		};
	}

	// ===== 账号、消息、反馈 ======================================================================

	private void accounts() {
		String bean = "appuserinfohttpservice/";
		on(bean + "sendMobileVerificationCode", said("验证码已发送", ok(r -> {
			String m = r.s("mobile").trim();
			check(!m.isEmpty(), "请输入手机号");
			Rec u = userByName(m, r.s("usertype"));
			check(!"1".equals(r.s("requesttype")) || u == null, "该手机号已注册");
			check(!"2".equals(r.s("requesttype")) || u != null, "用户不存在");
			codes.put(m, String.format("%06d", random.nextInt(1000000)));
			sent.put(m, codes.get(m));
			System.out.println("[SMS] " + m + " 验证码 " + codes.get(m));
		})));
		on(bean + "checkVerificationCode", ok(r -> checkCode(r.s("mobile"), r.s("verificationcode"))));
		on(bean + "userRegister", r -> {
			String name = r.s("username").trim(), type = r.s("usertype").isEmpty() ? "1" : r.s("usertype");
			check(!name.isEmpty() && !r.s("userpswd").isEmpty(), "请输入手机号和密码");
			check(r.s("userpswd").equals(r.s("userpswd1")), "两次输入的密码不一致");
			check(userByName(name, type) == null, "该手机号已注册");
			checkCode(name, r.s("verificationcode"));
			codes.remove(name);
			Rec u = r.body();
			u.putAll(r.files);
			u.putAll(rec("userid", id(), "usertype", type, "mobile", name, "registerdate", now(), "userstatus", "2".equals(type) ? "1" : newUserStatus));
			add("users", u);
			if (!"2".equals(type)) message(u.s("userid"), "注册成功", "您的资料已提交，审核通过后即可使用全部功能。");
			return userView(u);
		});
		on(bean + "userLogin", r -> {
			Rec u = userByName(r.s("username").trim(), r.s("usertype"));
			check(u != null, "用户不存在");
			check(u.s("userpswd").equals(r.s("userpswd")), "密码错误");
			check(!"2".equals(u.s("userstatus")), "用户被锁定");
			return userView(u);
		});
		on(bean + "forgetPSWD", r -> {
			String m = r.s("mobile").trim();
			Rec u = userByName(m, r.s("usertype"));
			check(u != null, "用户不存在");
			checkCode(m, r.s("verificationcode"));
			newPassword(u, r);
			codes.remove(m);
			return userView(u);
		});
		on(bean + "modifyPSWD", r -> {
			Rec u = user(r.s("userid"));
			check(u.s("userpswd").equals(r.s("olduserpswd")), "原密码错误");
			newPassword(u, r);
			return userView(u);
		});
		on(bean + "editHeadImg", r -> {
			check(r.files.containsKey("headimg"), "请选择头像");
			Rec u = user(r.s("userid")).with("headimg", r.files.get("headimg"));
			return rec("headimg", u.s("headimg"));
		});
		Call edit = r -> {
			Rec u = user(r.s("userid"));
			u.putAll(r.body("userid", "userpswd", "userstatus"));
			u.putAll(r.files);
			return userView(u);
		};
		on(bean + "editUserInfo", edit);
		on(bean + "edituserinfo", edit);
		on(bean + "editUserAuth", said("提交成功", edit));
		on(bean + "getUserInfo", r -> userView(user(r.s("userid"))));
		on("appsuggestionhttpservice/saveSuggestion", ok(r -> {
			required(r, "content", "请输入反馈内容");
			add("suggestions", r.body().with("userid", r.s("userid")).with("adddate", now()));
		}));
		on("alibimessagehttpservice/getMessageList", r -> page(reversed(all("messages", "userid", r.s("userid"))), r));
		on("alibimessagehttpservice/getMessageInfo", r -> need("messages", "messageid", r.s("messageid"), "消息不存在").with("isread", "1"));
	}

	Rec userByName(String name, String type) {
		for (Rec u : col("users"))
			if (u.s("username").equals(name) && (type.isEmpty() || u.s("usertype").isEmpty() || u.s("usertype").equals(type))) return u;
		return null;
	}

	String u(String id, String field) {
		return nameOf("users", "userid", id, field);
	}

	Rec user(String id) {
		return need("users", "userid", id, "用户不存在");
	}

	private void checkCode(String mobile, String code) {
		check(!code.isEmpty() && code.equals(codes.get(mobile.trim())), "验证码错误");
	}

	/** True when nothing is asked for or the value is the one asked for. */
	private static boolean any(String asked, String value) {
		return asked.isEmpty() || asked.equals(value);
	}

	private static void required(Req r, String field, String msg) {
		check(!r.s(field).trim().isEmpty(), msg);
	}

	private static void newPassword(Rec u, Req r) {
		check(!r.s("userpswd").isEmpty() && r.s("userpswd").equals(r.s("userpswd1")), "两次输入的密码不一致");
		u.put("userpswd", r.s("userpswd"));
	}

	/** UserModel: the stored user with the names of its ids and its lists, without the password. */
	Rec userView(Rec u) {
		// A doctor's card: the QR picture of the doctor's share link, made once.
		String link = "2".equals(u.s("usertype")) ? "" : shareLink("1", u.s("userid"));
		if (u.s("qrimg").isEmpty() && !link.isEmpty()) u.put("qrimg", qr(link));
		Rec v = u.copy();
		v.remove("userpswd");
		if (v.s("mobile").isEmpty()) v.put("mobile", u.s("username"));
		v.putAll(rec("provicename", nameOf("areas", "areaid", u.s("proviceid"), "areaname"), "cityname", nameOf("areas", "areaid", u.s("cityid"), "areaname"),
				"areaname", nameOf("areas", "areaid", u.s("areaid"), "areaname"), "departmentname", nameOf("departments", "departmentid", u.s("departmentid"), "name"),
				"positionname", nameOf("positions", "positionid", u.s("positionid"), "name"), "hospitalname", nameOf("hospitals", "hospitalid", u.s("hospitalid"), "name"),
				"outpatientname", nameOf("worktypes", "outpatientid", u.s("outpatientid"), "name"), "specilityList", specialities(u.s("specialityids")),
				"outpatientList", times("outpatienttimes", u.s("datetypes"), u.s("timetypes")), "doctornum", u.s("userid"), "bbstoken", u.s("userid"),
				"age", age(u.s("birthday"))));
		return v;
	}

	/** SpecilityModel list, each child's isselect "1" when its id is among ids. */
	List<Rec> specialities(String ids) {
		Set<String> sel = new HashSet<>(List.of(ids.split(",")));
		return each(col("specialities"), g -> g.copy().with("isselect", "0")
				.with("childList", each(recs(g.get("childList")), k -> k.copy().with("isselect", sel.contains(k.s("specilityid")) ? "1" : "0"))));
	}

	List<String> specialityNames(Rec u) {
		List<String> names = new ArrayList<>();
		for (Rec g : specialities(u.s("specialityids")))
			for (Rec k : recs(g.get("childList"))) if ("1".equals(k.s("isselect"))) names.add(k.s("typename"));
		return names;
	}

	/** DateModel list (one per datetype, each with its TimeModel timeList) from a data list, marking the chosen slots. */
	List<Rec> times(String data, String datetypes, String timetypes) {
		String[] d = datetypes.split(","), t = timetypes.split(",");
		Set<String> sel = new HashSet<>();
		for (int i = 0; i < d.length && i < t.length; i++) sel.add(d[i] + "/" + t[i]);
		Map<String, List<Rec>> days = new LinkedHashMap<>();
		for (Rec x : col(data))
			days.computeIfAbsent(x.s("datetype"), k -> new ArrayList<>()).add(x.copy().with("isselect", sel.contains(x.s("datetype") + "/" + x.s("timetype")) ? "1" : "0"));
		List<Rec> out = new ArrayList<>();
		for (Map.Entry<String, List<Rec>> e : days.entrySet()) out.add(rec("datetype", e.getKey(), "timeList", e.getValue()));
		out.sort((a, b) -> num(a.s("datetype"), 0) - num(b.s("datetype"), 0));
		return out;
	}

	// ===== 病人：医生与病人的关系、病人一方的关注与评价、病历 ====================================

	private void patients() {
		String bean = "alibidoctorhttpservice/";
		on(bean + "addPatient", ok(r -> {
			Rec p = userByName(r.s("mobile").trim(), "2");
			check(p != null, "该用户未注册");
			Rec l = link(r.s("doctorid"), p.s("userid"));
			check(!"1".equals(l.s("isreco")), "该病人已添加");
			l.with("isreco", "1").with("recoseen", "0").with("registerdate", now());
		}));
		on(bean + "sendPatientMessage", r -> {
			System.out.println("[SMS] " + r.s("mobile") + " " + user(r.s("doctorid")).s("userrealname") + "医生邀请您注册并关注他");
			return new Rec();
		});
		on(bean + "setPatientTag", ok(r -> link(r.s("doctorid"), r.s("patientid")).put("tagname", r.s("tagname"))));
		on(bean + "getAttentionPatientList", r -> page(seen(linked(r, "isattention"), "seen"), r));
		on(bean + "getAttentionPatientList2", r -> counted(seen(linked(r, "isattention"), "seen"), r));
		on(bean + "getRecoPatientList", r -> counted(seen(linked(r, "isreco"), "recoseen"), r));
		// Without dates: all invited patients, counting those registered this week; with dates: those in the range.
		on(bean + "getInvitePatientList", r -> {
			List<Rec> all = linked(r, "isreco");
			String from = r.s("starttime").isEmpty() ? LocalDate.now().with(java.time.DayOfWeek.MONDAY).toString() : r.s("starttime");
			List<Rec> l = where(all, v -> v.s("registerdate").compareTo(from) >= 0 && (r.s("endtime").isEmpty() || v.s("registerdate").compareTo(r.s("endtime") + "~") < 0));
			return rec("count", l.size(), "totalCount", all.size(), "list", page(r.s("starttime").isEmpty() ? all : l, r));
		});
		on(bean + "getInvitePatientList2", r -> page(linked(r, "isreco"), r));
		on(bean + "getPayPatientList", r -> page(payPatients(r), r));
		on(bean + "getPayPatientList2", r -> page(payPatients(r), r));
		on(bean + "getPatientInfo", r -> {
			// not "用户不存在": the app signs its own user out on that message
			need("users", "userid", r.s("patientid"), "病人不存在");
			return patientView(link(r.s("doctorid"), r.s("patientid")));
		});
		on(bean + "rmovePatient", r -> {
			Rec l = link(r.s("doctorid"), r.s("patientid")).with("isreco", "0");
			if (!"1".equals(l.s("isattention")) && !"1".equals(l.s("ispay"))) col("links").remove(l);
			return patientView(l);
		});
		on(bean + "setPatientFreeAdvise", ok(r -> link(r.s("doctorid"), r.s("patientid")).putAll(rec("ispay", "1", "tctype", "1", "endtime", later(1)))));
		on("alibimessagehttpservice/sendPatientMessageByType", ok(r -> {
			required(r, "content", "请输入消息内容");
			String flag = "2".equals(r.s("messagetype")) ? "isreco" : "3".equals(r.s("messagetype")) ? "ispay" : "isattention";
			String title = user(r.s("doctorid")).s("userrealname") + "医生的消息";
			for (Rec l : all("links", "doctorid", r.s("doctorid"))) if ("1".equals(l.s(flag))) message(l.s("patientid"), title, r.s("content"));
		}));
		Call attend = ok(r -> {
			Rec l = link(r.s("doctorid"), r.s("patientid"));
			if ("1".equals(l.s("isattention"))) return;
			l.with("isattention", "1").with("seen", "0");
			message(r.s("doctorid"), "新的关注", u(r.s("patientid"), "userrealname") + "关注了您");
		});
		on("alibipatienthttpservice/attentionDoctor", attend);
		on("hmylhospitalhttpservice/addDoctor", attend);
		Call leave = ok(r -> link(r.s("doctorid"), r.s("patientid")).put("isattention", "0"));
		on("alibipatienthttpservice/cancelAttentionDoctor", leave);
		on("hmylpatientttpservice/removeDoctor", leave);
		on("hmylhospitalhttpservice/cancelApply", leave);
		Call praise = ok(r -> {
			if (praise(r.s("doctorid"), r.s("patientid")) == null) add("praises", rec("doctorid", r.s("doctorid"), "patientid", r.s("patientid")));
		});
		on("alibipatienthttpservice/praiseDoctor", praise);
		on("hmylpatientttpservice/savePraiseDoctor", praise);
		on("alibipatienthttpservice/cancelPraiseDoctor", ok(r -> col("praises").remove(praise(r.s("doctorid"), r.s("patientid")))));
		on("alibipatienthttpservice/getDoctorInfo", r -> doctorView(need("users", "userid", r.s("doctorid"), "医生不存在"), r.s("patientid")));
		on("alibipatienthttpservice/getRecoDoctorList", r -> page(doctors(r.s("patientid"), "isreco"), r));
		on("alibipatienthttpservice/getAttentionDoctorList", r -> page(doctors(r.s("patientid"), "isattention"), r));
		on("alibipatienthttpservice/getEvaluationList", r -> page(reversed(all("evaluations", "doctorid", r.s("doctorid"))), r));
		on("alibipatienthttpservice/submitEvaluation", r -> {
			Rec p = user(r.s("patientid"));
			message(r.s("doctorid"), "新的评价", p.s("userrealname") + "评价了您");
			return add("evaluations", r.body().with("acskey", id()).with("userrealname", p.s("userrealname")).with("headimg", p.s("headimg")).with("adddate", now()));
		});
		on("alibipatienthttpservice/getReprotList", r -> page(reversed(byPatient("reports", r.s("patientid"))), r));
		String daily = "patientdailyindicatorhttpservice/";
		on(daily + "getPatientWeight", r -> indicators(r, "weight"));
		on(daily + "getPatientPressu", r -> indicators(r, "spressu"));
		on(daily + "getPatientUpd", r -> indicators(r, "upd"));
		on(daily + "getPatientBlood", r -> indicators(r, "bloodsugar"));
		String resume = "patientresumehttpservice/";
		on(resume + "queryPatientResumeList", r -> page(where(reversed(all("resumes", "doctorid", r.s("doctorid"))),
				x -> like(x, r.s("realname"), "realname") && like(x, r.s("mobile"), "mobile")), r));
		on(resume + "queryPatientResumeDetail", this::resume);
		on(resume + "delPatientResume", said("删除成功", ok(r -> col("resumes").remove(resume(r)))));
		on(resume + "addPatientResume", said("保存成功", ok(r -> {
			required(r, "realname", "请输入病人姓名");
			Rec p = userByName(r.s("mobile").trim(), "2");
			String id = id();
			// The record page's address; the app adds &bbstoken=... to it.
			add("resumes", r.body().with("resumeid", id).with("patientuserid", p == null ? "" : p.s("userid")).with("medrecodeurl", r.base + "/medrecode?resumeid=" + id)
					.with("adddate", now()));
		})));
		on(resume + "updatePatientResume", said("保存成功", ok(r -> resume(r).putAll(r.body()))));
	}

	Rec link(String doctorid, String patientid) {
		for (Rec l : all("links", "doctorid", doctorid)) if (l.s("patientid").equals(patientid)) return l;
		return add("links", rec("doctorid", doctorid, "patientid", patientid, "isattention", "0", "isreco", "0", "ispay", "0", "tagname", "", "registerdate", now()));
	}

	/** MyPatientModel: the patient's account with the doctor's link to them. */
	Rec patientView(Rec l) {
		Rec p = one("users", "userid", l.s("patientid")), v = p == null ? new Rec() : p.copy();
		v.remove("userpswd");
		v.put("age", age(v.s("birthday")));
		v.putAll(l);
		v.remove("seen");
		v.remove("recoseen");
		v.putAll(rec("userid", l.s("patientid"), "endtime", l.s("endtime"), "tctype", l.s("tctype"), "ismanagerswitch", "1".equals(l.s("ismanagerswitch")) ? "1" : "0"));
		for (Rec x : all("resumes", "doctorid", l.s("doctorid")))
			if (x.s("patientuserid").equals(l.s("patientid"))) v.with("resumeid", x.s("resumeid")).with("medrecodeurl", x.s("medrecodeurl"));
		return v;
	}

	private List<Rec> linked(Req r, String flag) {
		return where(each(where(reversed(all("links", "doctorid", r.s("doctorid"))), l -> "1".equals(l.s(flag))), this::patientView),
				v -> like(v, r.s("searchdata"), "userrealname", "username", "tagname"));
	}

	/** Marks the listed patients seen under flag: "seen" for followers, "recoseen" for friends. */
	private List<Rec> seen(List<Rec> l, String flag) {
		for (Rec v : l) link(v.s("doctorid"), v.s("patientid")).put(flag, "1");
		return l;
	}

	private static Rec counted(List<Rec> l, Req r) {
		return rec("count", l.size(), "totalCount", l.size(), "list", page(l, r));
	}

	/** One row per order of the doctor: type "1" picture-and-text orders, "2" phone orders. */
	private List<Rec> payPatients(Req r) {
		String ordertype = "2".equals(r.s("type")) ? "1" : "2";
		List<Rec> out = new ArrayList<>();
		for (Rec o : reversed(all("orders", "doctorid", r.s("doctorid")))) {
			if (!r.s("type").isEmpty() && !ordertype.equals(o.s("ordertype"))) continue;
			Rec v = patientView(link(o.s("doctorid"), o.s("patientid")));
			v.putAll(rec("orderid", o.s("orderid"), "status", o.s("status"), "ordertime", o.s("ordertime"), "ordertype", o.s("ordertype")));
			if (v.s("endtime").isEmpty()) v.put("endtime", o.s("adddate"));
			if (like(v, r.s("searchdata"), "userrealname", "username", "tagname")) out.add(v);
		}
		return out;
	}

	private Rec praise(String doctorid, String patientid) {
		for (Rec x : all("praises", "doctorid", doctorid)) if (x.s("patientid").equals(patientid)) return x;
		return null;
	}

	/** DoctorDetailMode / MyDoctorModel: a doctor as a patient sees them. */
	Rec doctorView(Rec d, String patientid) {
		List<String> slots = new ArrayList<>();
		for (String t : d.s("timeinfos").split(",")) if (!t.isEmpty()) slots.add(t);
		Rec l = null, set = one("phonesets", "doctorid", d.s("userid"));
		for (Rec x : all("links", "doctorid", d.s("userid"))) if (x.s("patientid").equals(patientid)) l = x;
		Rec v = userView(d);
		v.putAll(rec("specilityList", specialityNames(d), "outpatientList", slots, "isattention", l == null ? "0" : l.s("isattention"),
				"ispraise", praise(d.s("userid"), patientid) == null ? "0" : "1", "praisecount", "" + all("praises", "doctorid", d.s("userid")).size(),
				"adviseprice", set == null || set.s("price").isEmpty() ? "0" : set.s("price"), "outpatientname", v.s("hospitalname")));
		if (v.s("usersex").isEmpty()) v.put("usersex", "1");
		return v;
	}

	private List<Rec> doctors(String patientid, String flag) {
		return each(where(all("links", "patientid", patientid), l -> "1".equals(l.s(flag))), l -> doctorView(user(l.s("doctorid")), patientid));
	}

	private List<Rec> byPatient(String col, String patientid) {
		return where(col(col), x -> x.s("patientid").isEmpty() || x.s("patientid").equals(patientid));
	}

	/** ManagerModel records of a patient holding the field, in the month asked, the last lastnumber of them. */
	private List<Rec> indicators(Req r, String field) {
		List<Rec> l = where(byPatient("indicators", r.s("patientid")), x -> !x.s(field).isEmpty() && x.s("recodedate").startsWith(r.s("yearmonth")));
		l.sort((a, b) -> a.s("recodedate").compareTo(b.s("recodedate")));
		int n = num(r.s("lastnumber"), 0);
		return n > 0 && l.size() > n ? new ArrayList<>(l.subList(l.size() - n, l.size())) : l;
	}

	private Rec resume(Req r) {
		Rec x = need("resumes", "resumeid", r.s("resumeid"), "病历不存在");
		check(x.s("doctorid").equals(r.s("doctorid")), "病历不存在");
		return x;
	}

	// ===== 咨询、订单、收入 =========================================================================

	private void consults() {
		String advise = "alibiadvisehttpservice/", doctor = "alibidoctorhttpservice/";
		on("hmyladvisehttpservice/orderAdvise", r -> {
			user(r.s("doctorid"));
			user(r.s("patientid"));
			link(r.s("doctorid"), r.s("patientid"));
			return add("orders", r.body().with("orderid", id()).with("status", "0").with("adddate", now()).with("paytime", ""));
		});
		on("hmyladvisehttpservice/getPayNumber", r -> {
			Rec o = order(r.s("orderid"));
			check("0".equals(o.s("status")), "订单状态已改变");
			o.putAll(rec("status", "2", "paytime", now(), "paynumber", "P" + o.s("orderid")));
			int[] days = {1, 1, 7, 30, 90, 180, 365};
			int t = Math.max(0, Math.min(6, num(o.s("timetype"), 1)));
			link(o.s("doctorid"), o.s("patientid")).putAll(rec("ispay", "1", "tctype", o.s("timetype"), "endtime", later(days[t])));
			message(o.s("doctorid"), "新的付费咨询", u(o.s("patientid"), "userrealname") + "购买了您的咨询服务");
			return o;
		});
		on("hmyladvisehttpservice/getPatientAdviseList", r -> page(reversed(all("orders", "patientid", r.s("patientid"))), r));
		on("hmyladvisehttpservice/cancelAdvise", ok(r -> order(r.s("orderid")).put("status", "1")));
		on(advise + "adopeAdvise", r -> {
			Rec o = order(r.s("orderid"));
			check(o.s("doctorid").equals(r.s("doctorid")) && "2".equals(o.s("status")), "该订单不能确认");
			return o.with("status", "1".equals(r.s("operflag")) ? "5" : "4");
		});
		on(advise + "getDoctorAdviseList", r -> page(each(where(reversed(all("orders", "doctorid", r.s("doctorid"))),
				o -> "1".equals(o.s("ordertype")) && "2".equals(r.s("advisetype")) != Set.of("0", "2", "5").contains(o.s("status"))),
				o -> o.copy().with("userrealname", u(o.s("patientid"), "userrealname")).with("headimg", u(o.s("patientid"), "headimg"))), r));
		on(advise + "getDoctorAdviseTime", r -> phoneSet(r.s("doctorid")));
		on(advise + "setDoctorAdviseTime", r -> {
			upsert("phonesets", "doctorid", r.s("doctorid")).putAll(r.body());
			return phoneSet(r.s("doctorid"));
		});
		on(doctor + "getDoctorAdvisePrice", r -> price(r.s("doctorid")));
		on(doctor + "setDoctorAdvisePrice", r -> {
			Rec p = price(r.s("doctorid"));
			p.putAll(r.body());
			return p;
		});
		on(advise + "notifyMessage", r -> {
			message(r.s("patientid"), "医生回复", u(r.s("doctorid"), "userrealname") + "医生回复了您的咨询");
			return price(r.s("doctorid"));
		});
		// The app sends the patient id upper-cased here (its chat ids are the lower-cased ones).
		on(advise + "abortMessage", r -> {
			List<Rec> l = where(all("links", "doctorid", r.s("doctorid")), x -> x.s("patientid").equalsIgnoreCase(r.s("patientid")));
			check(!l.isEmpty() && "1".equals(l.get(0).s("ispay")) && l.get(0).s("endtime").compareTo(now()) > 0, "该咨询已结束");
			l.get(0).put("endtime", now());
			return price(r.s("doctorid"));
		});
		on(doctor + "getIncomeInfo", r -> {
			double[] sum = new double[2];
			int[] count = new int[2];
			for (Rec o : income(r)) {
				int i = "1".equals(o.s("ordertype")) ? 0 : 1;
				sum[i] += Double.parseDouble("0" + o.s("orderprice").replaceAll("[^0-9.]", ""));
				count[i]++;
			}
			double questions = 0;
			for (Rec q : all("questions", "doctorid", r.s("doctorid")))
				if (q.s("adddate").startsWith(yearMonth(r))) questions += Double.parseDouble("0" + q.s("price").replaceAll("[^0-9.]", ""));
			return rec("doctorid", r.s("doctorid"), "advisecount", "" + count[0], "advisemoney", money(sum[0]), "adviserealmoney", money(sum[0]),
					"messagecount", "" + count[1], "messagemoney", money(sum[1]), "messagerealmoney", money(sum[1]), "questionmoney", money(questions));
		});
		on(doctor + "getIncomeDetailList", r -> page(each(reversed(income(r)), o -> o.copy().with("patientname", u(o.s("patientid"), "userrealname"))), r));
		on(doctor + "bindBankCard", ok(r -> {
			check(!r.s("cardno").trim().isEmpty() || !r.s("wechat_no").trim().isEmpty(), "请输入卡号");
			upsert("bankcards", "doctorid", r.s("doctorid")).putAll(r.body());
		}));
		on(doctor + "getBankCard", r -> {
			Rec c = one("bankcards", "doctorid", r.s("doctorid"));
			return c == null ? new Rec() : c;
		});
	}

	private Rec order(String id) {
		return need("orders", "orderid", id, "订单不存在");
	}

	/** Paid orders of the doctor in the year and month asked. */
	private List<Rec> income(Req r) {
		return where(all("orders", "doctorid", r.s("doctorid")), o -> Set.of("2", "5", "6").contains(o.s("status")) && o.s("paytime").startsWith(yearMonth(r)));
	}

	/** The year and month asked, as yyyy-MM. */
	private static String yearMonth(Req r) {
		return r.s("year") + "-" + (r.s("month").length() == 1 ? "0" : "") + r.s("month");
	}

	/** PhoneTimeModel: the doctor's price and the week of phone slots, Monday first. */
	private Rec phoneSet(String doctorid) {
		Rec s = one("phonesets", "doctorid", doctorid);
		if (s == null) s = new Rec();
		return rec("doctorid", doctorid, "price", s.s("price"), "timeList", times("advisetimes", s.s("datetypes"), s.s("timetypes")));
	}

	private Rec price(String doctorid) {
		Rec p = one("prices", "doctorid", doctorid);
		return p != null ? p : add("prices", rec("doctorid", doctorid, "price1", "", "price2", "", "price3", "", "price4", "", "price5", "", "price6", ""));
	}

	// ===== 问诊 =====================================================================================

	private void questions() {
		String bean = "alibiquestionhttpservice/";
		on(bean + "askQuestion", r -> {
			Rec p = user(r.s("patientid"));
			required(r, "content", "请输入问题");
			List<Rec> pics = images(r);
			return add("questions", r.body().with("acskey", id()).with("headimg", p.s("headimg")).with("typename", typeName(r.s("typeid"))).with("picList", pics)
					.with("spicurl", pics.isEmpty() ? "" : pics.get(0).s("spicurl")).and(rec("status", "0", "doctorid", "", "doctorname", "", "adddate", now(),
							"adddate1", now().substring(0, 10), "isreply", "0", "isevaluate", "0")));
		});
		on(bean + "getAllQuestionList", r -> {
			String t = r.s("typeid");
			return page(each(where(reversed(col("questions")), q -> q.s("doctorid").isEmpty() && "0".equals(q.s("status"))
					&& (t.isEmpty() || t.equals(q.s("typeid")) || "1".equals(r.s("specialitytype")) && t.equals(parentOf(q.s("typeid"))))), q -> askView(q, "")), r);
		});
		on(bean + "get", said("抢答成功", r -> {
			Rec q = question(r.s("questionid")), d = user(r.s("doctorid"));
			check(q.s("doctorid").isEmpty() || q.s("doctorid").equals(d.s("userid")), "该问题已被其他医生抢答");
			check(!"1".equals(q.s("status")), "该问诊已结束");
			return askView(q.with("doctorid", d.s("userid")).with("doctorname", d.s("userrealname")), d.s("userid"));
		}));
		on(bean + "getQuestionInfo", r -> askView(question(r.s("questionid")), r.s("userid")));
		on(bean + "getQuestionListById", r -> page(each(reversed(all("questions", "doctorid", r.s("doctorid"))), q -> askView(q, r.s("doctorid"))), r));
		on(bean + "getQuestionListByPId", r -> page(each(reversed(all("questions", "patientid", r.s("patientid"))), q -> askView(q, r.s("patientid"))), r));
		on(bean + "manualEnd", said("咨询已结束", r -> rec("acskey", question(r.s("questionid")).with("status", "1").s("acskey"))));
		on(bean + "getMessageList", r -> {
			String me = r.s("fromuser");
			List<Rec> l = all("talks", "acskey", question(r.s("questionid")).s("acskey"));
			int end = l.size();
			for (int i = 0; i < l.size(); i++) if (l.get(i).s("messageid").equals(r.s("lastid"))) end = i;
			// newest first; messdirection "0" marks the asker's own messages (AskTalkAdapter draws them as sent)
			List<Rec> out = reversed(each(l.subList(Math.max(0, end - Math.max(1, num(r.s("pagesize"), 10))), end),
					t -> t.copy().with("messdirection", t.s("fromuser").equals(me) ? "0" : "1")));
			for (Rec t : l) if (t.s("touser").equals(me)) t.put("read", "1");
			return out;
		});
		on(bean + "sendMessage", r -> {
			Rec q = question(r.s("questionid"));
			check(!"1".equals(q.s("status")), "该问诊已结束");
			List<Rec> pics = images(r);
			check(!r.s("content").isEmpty() || !pics.isEmpty(), "请输入内容");
			Rec t = rec("acskey", q.s("acskey"), "messageid", id(), "adddate", now(), "content", r.s("content"), "messagetype", r.s("messagetype"),
					"fromuser", r.s("fromuser"), "touser", r.s("touser"), "read", "0", "fromusername", u(r.s("fromuser"), "userrealname"),
					"tousername", u(r.s("touser"), "userrealname"), "headimga", u(r.s("fromuser"), "headimg"),
					"headimgb", u(r.s("touser"), "headimg"));
			if (!pics.isEmpty()) t.with("bpicurl", pics.get(0).s("bpicurl")).with("bpicname", pics.get(0).s("spicname"));
			add("talks", t);
			if (r.s("fromuser").equals(q.s("doctorid"))) q.put("isreply", "1");
			return t.copy().with("messdirection", "0");
		});
		on(bean + "getUnreadCount", r -> {
			String me = r.s("userid");
			return rec("unreadcount", where(col("talks"), t -> t.s("touser").equals(me) && !"1".equals(t.s("read"))).size(),
					"messagecount", where(all("messages", "userid", me), m -> !"1".equals(m.s("isread"))).size(),
					"attentionDoctorNotReadCount", where(all("links", "doctorid", me), l -> "1".equals(l.s("isattention")) && "0".equals(l.s("seen"))).size(),
					"friendDoctorNotReadCount", where(all("links", "doctorid", me), l -> "1".equals(l.s("isreco")) && "0".equals(l.s("recoseen"))).size(), "payDoctorNotReadCount", where(all("orders", "doctorid", me), o -> "2".equals(o.s("status"))).size());
		});
	}

	private Rec question(String id) {
		return need("questions", "acskey", id, "问题不存在");
	}

	/** AskModel: the question with the count of its messages the viewer has not read. */
	private Rec askView(Rec q, String me) {
		int n = where(all("talks", "acskey", q.s("acskey")), t -> !me.isEmpty() && t.s("touser").equals(me) && !"1".equals(t.s("read"))).size();
		return q.copy().with("unreadcount", "" + n);
	}

	private String parentOf(String childId) {
		for (Rec g : col("specialities")) for (Rec k : recs(g.get("childList"))) if (k.s("specilityid").equals(childId)) return g.s("acskey");
		return "";
	}

	private String typeName(String id) {
		for (Rec g : col("specialities")) {
			if (g.s("acskey").equals(id)) return g.s("typename");
			for (Rec k : recs(g.get("childList"))) if (k.s("specilityid").equals(id)) return k.s("typename");
		}
		return "";
	}

	/** ImageModel list of the uploads of a call. */
	static List<Rec> images(Req r) {
		List<Rec> l = new ArrayList<>();
		for (String path : r.files.values())
			l.add(rec("bpicurl", path, "spicurl", path, "spicname", path.substring(path.lastIndexOf('/') + 1), "spicsite", "", "spicwidth", "", "spicheight", ""));
		return l;
	}

	// ===== 社区 =====================================================================================

	private void community() {
		String bean = "alibicommunityhttpservice/";
		on(bean + "publishedPost", ok(r -> {
			Rec u = user(r.s("userid"));
			check(!r.s("title").trim().isEmpty() && !r.s("content").trim().isEmpty(), "请输入标题和内容");
			add("posts", rec("titleid", id(), "userid", u.s("userid"), "userrealname", u.s("userrealname"), "headimg", u.s("headimg"), "usertype", u.s("usertype"),
					"title", r.s("title"), "content", r.s("content"), "adddate", now(), "type", "1".equals(u.s("usertype")) ? "1" : "0", "integral", "0", "ishot", "0", "imageList", images(r)));
		}));
		on(bean + "getPostList", r -> {
			String who = "3".equals(r.s("flag")) ? r.s("hisuserid") : "2".equals(r.s("flag")) ? r.s("userid") : "";
			return page(each(where(reversed(col("posts")), p -> who.isEmpty() || p.s("userid").equals(who)), p -> postView(p, r.s("userid"))), r);
		});
		on(bean + "getCollectList", r -> page(each(where(reversed(all("collects", "userid", r.s("userid"))), c -> one("posts", "titleid", c.s("titleid")) != null),
				c -> postView(one("posts", "titleid", c.s("titleid")), r.s("userid"))), r));
		on(bean + "collect", said("收藏成功", ok(r -> {
			need("posts", "titleid", r.s("titleid"), "帖子不存在");
			check(collected(r.s("userid"), r.s("titleid")) == null, "已收藏");
			add("collects", rec("userid", r.s("userid"), "titleid", r.s("titleid")));
		})));
		on(bean + "cancelCollect", said("已取消收藏", ok(r -> col("collects").remove(collected(r.s("userid"), r.s("titleid"))))));
		on(bean + "reply", said("回复成功", ok(r -> {
			Rec p = need("posts", "titleid", r.s("titleid"), "帖子不存在"), u = user(r.s("userid"));
			required(r, "content", "请输入回复内容");
			Rec to = r.s("replyid").isEmpty() ? null : one("replies", "acskey", r.s("replyid"));
			add("replies", r.body().and(rec("acskey", id(), "title", p.s("title"), "userrealname", u.s("userrealname"), "headimg", u.s("headimg"),
					"usertype", u.s("usertype"), "adddate", now(), "touserid", to == null ? p.s("userid") : to.s("userid"), "isread", "0")));
		})));
		on(bean + "getPostById", r -> postView(need("posts", "titleid", r.s("titleid"), "帖子不存在"), r.s("userid")));
		on(bean + "getReplyList", r -> page(replies(r), r));
		on(bean + "getLocation", r -> {
			List<Rec> l = replies(r);
			int i = r.s("acskey").isEmpty() ? 0 : -1;
			for (int k = 0; k < l.size(); k++) if (l.get(k).s("acskey").equals(r.s("acskey"))) i = k;
			if (i < 0) return new ArrayList<Rec>();
			boolean eq = "1".equals(r.s("equal")) || r.s("acskey").isEmpty();
			// direction 1 (refresh): up to 10 replies before the one acskey names (and it when equal), or the first page; else the page after it
			boolean up = "1".equals(r.s("direction"));
			int from = up ? Math.max(0, i - (eq ? 9 : 10)) : eq ? i : i + 1;
			int to = up && !r.s("acskey").isEmpty() ? i + (eq ? 1 : 0) : from + 10;
			return new ArrayList<>(l.subList(Math.min(from, l.size()), Math.min(l.size(), to)));
		});
		on(bean + "getReplyMyList", r -> {
			List<Rec> l = page(reversed(where(replyMine(r.s("userid")), x -> !"1".equals(r.s("flag")) || !"1".equals(x.s("isread")))), r);
			List<Rec> out = each(l, Rec::copy);
			for (Rec x : l) x.put("isread", "1");
			return out;
		});
		on(bean + "getReplyMyCount", r -> "" + where(replyMine(r.s("userid")), x -> !"1".equals(x.s("isread"))).size());
	}

	private Rec collected(String userid, String titleid) {
		for (Rec c : all("collects", "userid", userid)) if (c.s("titleid").equals(titleid)) return c;
		return null;
	}

	/** PostModel / PostsListModel: the post with the viewer's collect flag and its reply count. */
	private Rec postView(Rec p, String me) {
		return p.copy().with("iscollect", collected(me, p.s("titleid")) == null ? "0" : "1").with("replycount", "" + all("replies", "titleid", p.s("titleid")).size());
	}

	/** Replies of a post: flag 1 only the poster's, sort 1 newest first. */
	private List<Rec> replies(Req r) {
		Rec p = need("posts", "titleid", r.s("titleid"), "帖子不存在");
		List<Rec> l = where(all("replies", "titleid", p.s("titleid")), x -> !"1".equals(r.s("flag")) || x.s("userid").equals(p.s("userid")));
		return "1".equals(r.s("sort")) ? reversed(l) : l;
	}

	private List<Rec> replyMine(String me) {
		return where(col("replies"), x -> x.s("touserid").equals(me) && !x.s("userid").equals(me));
	}

	// ===== 服务端的列表（数据文件）==================================================================

	private void serverLists() {
		String hospital = "alibihospitalhttpservice/";
		on("appareahttpservice/getAreaList", r -> each(where(col("areas"), a -> a.s("areatype").equals(r.s("areatype"))
				&& ("2".equals(r.s("areatype")) || a.s("parentid").equals(r.s("areaid")))), a -> a.copy().with("select", false)));
		Call hospitals = r -> page(where(col("hospitals"), h -> any(r.s("proviceid"), h.s("proviceid"))
				&& any(r.s("cityid"), h.s("cityid")) && any(r.s("areaid"), h.s("areaid"))), r);
		on(hospital + "getHospitalList", hospitals);
		on(hospital + "getHospitalList2", hospitals);
		on(hospital + "createHospital", r -> {
			String name = r.s("name").trim();
			check(!name.isEmpty(), "请输入医院名称");
			List<Rec> same = where(all("hospitals", "name", name), x -> x.s("areaid").equals(r.s("areaid")));
			return same.isEmpty() ? List.of(add("hospitals", rec("hospitalid", id(), "name", name, "proviceid", r.s("provinceid"), "cityid", r.s("cityid"),
					"areaid", r.s("areaid")))) : same;
		});
		on(hospital + "getPostionList", r -> page(col("positions"), r));
		on(hospital + "getOutPatientList", r -> page(col("worktypes"), r));
		on(hospital + "getDepartmentList", r -> page(col("departments"), r));
		on(hospital + "getOutPatientTimeList", r -> times("outpatienttimes", u(r.s("doctorid"), "datetypes"), u(r.s("doctorid"), "timetypes")));
		on(hospital + "getSpecilityList", r -> specialities(u(r.s("doctorid"), "specialityids")));
		on("alibiadhttpservice/getAdList", r -> where(col("ads"), a -> a.s("adtype").isEmpty() || a.s("adtype").equals(r.s("adtype"))));
		on("appinfohttpservice/getAppInfo", r -> {
			Rec page = one("appinfos", "type", r.s("type"));
			check(page != null, "暂无内容");
			return page;
		});
		on("appversionhttpservice/updateNewVersion", r -> {
			Rec best = null;
			for (Rec v : col("versions"))
				if (num(v.s("versioncode"), 0) > num(r.s("versioncode"), 0) && (best == null || num(v.s("versioncode"), 0) > num(best.s("versioncode"), 0))) best = v;
			if (best == null) {
				r.said = "已是最新版本";
				return rec("isupdate", "0");
			}
			return best.s("isupdate").isEmpty() ? best.copy().with("isupdate", "1") : best;
		});
		on("appdialysisschedulerservice/getMachinesModelList", r -> col("productTypes"));
		on("appremotedialysisservice/getDiseaseList", r -> {
			List<String> l = new ArrayList<>();
			for (Rec d : col("diseases")) l.add(d.s("name"));
			return String.join("、", l);
		});
		on("appsharehttpservice/getShareContent", r -> {
			Rec s = shareContent(r.s("type"), r.s("shareid"));
			check(s != null, "暂无分享内容");
			return s.copy().with("url", shareLink(r.s("type"), r.s("shareid")));
		});
	}

	private Rec shareContent(String type, String shareid) {
		List<Rec> l = where(all("sharecontents", "type", type), s -> s.s("shareid").isEmpty() || s.s("shareid").equals(shareid));
		return l.isEmpty() ? null : l.get(0);
	}

	/** The share link of a doctor (type 1) or nurse (type 2): the share record's url naming them; empty without one. */
	String shareLink(String type, String shareid) {
		Rec s = shareContent(type, shareid);
		return s == null || s.s("url").isEmpty() ? "" : s.s("url") + (s.s("url").contains("?") ? "&" : "?") + "shareid=" + shareid;
	}

	// ===== 透析排班 =================================================================================

	private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"}, SHIFT = {"上午", "下午", "晚上"};

	private void dialysis() {
		String bean = "appdialysisschedulerservice/";
		on(bean + "getMachine", r -> machineView(machine(r.s("id"))));
		on(bean + "getMachines", r -> page(each(where(machines(r.s("uid")), m -> any(r.s("type"), m.s("type"))
				&& like(m, r.s("keyword"), "show_id")), this::machineView), r));
		on(bean + "removeMachine", said("删除成功", ok(r -> col("machines").remove(machine(r.s("id"))))));
		on(bean + "addBatchMachines", said("添加成功", ok(r -> {
			List<String> codes = new ArrayList<>();
			for (int i = 0; i < Math.max(1, Math.min(500, num(r.s("num"), 1))); i++) codes.add(nextCode(r.s("show_id").trim(), i));
			for (String s : codes) check(machineByCode(r.s("uid"), s) == null, "编号已存在：" + s);
			for (String s : codes) add("machines", r.body("num").with("id", id()).with("show_id", s).with("comment", ""));
		})));
		on(bean + "updateMachine", said("保存成功", ok(r -> {
			Rec m = machine(r.s("id")), same = machineByCode(m.s("uid"), r.s("show_id").trim());
			check(same == null || same == m, "编号已存在：" + r.s("show_id"));
			m.putAll(r.body("id", "uid"));
		})));
		on(bean + "getCenter", r -> one("centers", "uid", r.s("uid")) == null ? new ArrayList<Rec>() : one("centers", "uid", r.s("uid")).get("days"));
		on(bean + "addOrUpdateCenter", said("保存成功", ok(r -> upsert("centers", "uid", r.s("uid")).put("days", recs(r.s("centerWorkingDays"))))));
		on(bean + "addPatient", said("添加成功", r -> {
			required(r, "name", "请输入姓名");
			return add("dpatients", dpatient(r.body()).with("id", id()));
		}));
		on(bean + "addBatchPatients", said("添加成功", ok(r -> {
			for (Rec x : recs(r.s("patients")))
				if (x.s("phone").isEmpty() || where(all("dpatients", "uid", r.s("uid")), p -> p.s("phone").equals(x.s("phone"))).isEmpty())
					add("dpatients", dpatient(x).and(rec("id", id(), "uid", r.s("uid"), "status", "待完善")));
		})));
		on(bean + "updatePatient", said("保存成功", ok(r -> dpatient(r.s("id")).putAll(r.body("id")))));
		on(bean + "removePatient", said("删除成功", ok(r -> {
			col("dpatients").remove(dpatient(r.s("id")));
			col("schemes").removeAll(all("schemes", "patient_id", r.s("id")));
		})));
		on(bean + "getPatients", r -> page(where(all("dpatients", "uid", r.s("uid")), p -> like(p, r.s("keyword"), "name", "phone", "show_id")), r));
		on(bean + "getPatient", r -> {
			Rec p = dpatient(r.s("id"));
			String today = LocalDate.now().toString(), last = LocalDate.now().plusDays(30).toString();
			List<Rec> next = new ArrayList<>();
			for (YearMonth ym = YearMonth.now(); !ym.isAfter(YearMonth.now().plusMonths(1)); ym = ym.plusMonths(1))
				next.addAll(where(schedule(p.s("uid"), ym.toString()), e -> e.s("patient_id").equals(p.s("id")) && e.s("date").compareTo(today) >= 0 && e.s("date").compareTo(last) <= 0));
			return p.copy().with("schedules", next);
		});
		on(bean + "getPatientDialysisScheme", r -> {
			Rec s = scheme(r.s("patient_id"), r.s("week_of_month"));
			return s == null ? new ArrayList<Rec>() : s.get("days");
		});
		on(bean + "getDialysisSchemeList", r -> each(schemes(r.s("patient_id")), s -> {
			List<String> parts = new ArrayList<>();
			for (Rec d : recs(s.get("days")))
				parts.add(WEEK[Math.floorMod(num(d.get("working_day"), 1) - 1, 7)] + SHIFT[Math.floorMod(num(d.get("time"), 0), 3)] + (num(d.get("type"), 0) == 1 ? "滤" : "透"));
			return rec("patient_id", s.s("patient_id"), "week_of_month", s.s("week_of_month"), "plan", String.join("、", parts));
		}));
		on(bean + "delPatientDialysisScheme", ok(r -> col("schemes").remove(scheme(r.s("patient_id"), r.s("week_of_month")))));
		on(bean + "addOrUpdatePatientDialysisScheme", said("保存成功", r -> {
			Rec p = dpatient(r.s("patient_id"));
			List<Rec> days = recs(r.s("patientDialysisSchemes"));
			check(!days.isEmpty(), "请设置透析方案");
			String wom = r.s("week_of_month");
			if (wom.isEmpty()) {
				int max = 0;
				for (Rec s : schemes(p.s("id"))) max = Math.max(max, num(s.s("week_of_month"), 0));
				wom = "" + (max + 1);
			}
			Rec s = scheme(p.s("id"), wom);
			(s != null ? s : add("schemes", rec("patient_id", p.s("id"), "week_of_month", wom))).put("days", days);
			return rec("week_of_month", wom);
		}));
		on(bean + "getSchedulerByMachine", r -> {
			Rec m = machine(r.s("machine_id"));
			return where(schedule(m.s("uid"), r.s("month")), e -> e.s("machine_id").equals(m.s("id")) && any(r.s("time"), e.s("time")));
		});
		on(bean + "getSchedulerByPatient", r -> {
			Rec p = dpatient(r.s("patient_id"));
			return where(schedule(p.s("uid"), r.s("month")), e -> e.s("patient_id").equals(p.s("id")) && any(r.s("time"), e.s("time")));
		});
		on(bean + "getSchedulerByMonth", r -> schedule(r.s("uid"), r.s("month")));
		on(bean + "getScheduler", r -> {
			String date = r.s("date");
			List<Rec> day = where(schedule(r.s("uid"), date.length() >= 7 ? date.substring(0, 7) : date), e -> e.s("date").equals(date));
			return each(where(machines(r.s("uid")), m -> any(r.s("type"), m.s("type"))),
					m -> machineView(m).with("schedules", where(day, e -> e.s("machine_id").equals(m.s("id")))));
		});
		on(bean + "changeScheduler", said("调班成功", ok(r -> {
			Rec m = machine(r.s("change_machine_id"));
			String date = r.s("change_date");
			check(where(schedule(r.s("uid"), date.length() >= 7 ? date.substring(0, 7) : date), e -> e.s("machine_id").equals(m.s("id")) && e.s("date").equals(date)
					&& e.s("time").equals(r.s("change_time")) && !e.s("patient_id").equals(r.s("patient_id"))).isEmpty(), "该时段已有排班");
			add("changes", r.body());
		})));
		on(bean + "getACSPatientList", r -> each(where(all("dpatients", "uid", r.s("uid")), p -> like(p, r.s("name"), "name")), p -> share(r.s("uid"), p.s("id"), p.s("name"))));
		on(bean + "getACSDoctorList", r -> each(where(col("users"), u -> !"2".equals(u.s("usertype")) && !u.s("userid").equals(r.s("uid"))
				&& like(u, r.s("name"), "userrealname", "username")), u -> share(u.s("userid"), u.s("userid"), displayName(u))
				.with("selected", !where(all("scheduleshares", "owner", r.s("uid")), s -> s.s("target").equals(u.s("userid")) && "doctor".equals(s.s("kind"))).isEmpty())));
		on(bean + "getSharedSchedulers", r -> where(each(where(all("scheduleshares", "target", r.s("share_id")), s -> "doctor".equals(s.s("kind"))),
				s -> share(s.s("owner"), s.s("owner"), displayName(one("users", "userid", s.s("owner"))))), s -> s.s("name").contains(r.s("name").trim())));
		on(bean + "share2Doctors", said("分享成功", ok(r -> shareTo(r, "doctor"))));
		on(bean + "share2Patients", said("分享成功", ok(r -> shareTo(r, "patient"))));
		on(bean + "getShareExcelUrl", r -> {
			StringBuilder csv = new StringBuilder("\uFEFF日期,班次,机器,病人,类型\n");
			for (Rec e : schedule(r.s("uid"), YearMonth.now().toString()))
				csv.append(String.join(",", e.s("date"), SHIFT[num(e.s("time"), 0) % 3], e.s("machine_showid"), e.s("name"), "1".equals(e.s("type")) ? "血滤" : "血透")).append('\n');
			String url = r.base + upload("schedule.csv", csv.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
			return rec("download_url", url, "img_url", r.base + qr(url));
		});
	}

	private Rec machine(String id) {
		return need("machines", "id", id, "机器不存在");
	}

	private Rec machineByCode(String uid, String code) {
		List<Rec> l = where(all("machines", "uid", uid), m -> m.s("show_id").equals(code));
		return l.isEmpty() ? null : l.get(0);
	}

	/** Machines of a centre by type, then by code. */
	private List<Rec> machines(String uid) {
		List<Rec> l = all("machines", "uid", uid);
		l.sort((a, b) -> (a.s("type") + "/" + a.s("show_id")).compareTo(b.s("type") + "/" + b.s("show_id")));
		return l;
	}

	private Rec machineView(Rec m) {
		String name = "";
		for (Rec t : col("productTypes")) for (Rec x : recs(t.get("modelList"))) if (x.s("id").equals(m.s("model_id"))) name = x.s("name");
		return m.copy().with("model_name", name);
	}

	/** The code of the i-th machine of a batch: A01 gives A01, A02, ...; a code without digits gets -2, -3, ... */
	private static String nextCode(String code, int i) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(.*?)(\\d+)$").matcher(code);
		if (!m.matches()) return i == 0 ? code : code + "-" + (i + 1);
		return m.group(1) + String.format("%0" + m.group(2).length() + "d", Long.parseLong(m.group(2)) + i);
	}

	private Rec dpatient(String id) {
		return need("dpatients", "id", id, "病人不存在");
	}

	/** DialysisSchedulePatientModel with the fields the screens read always set. */
	private static Rec dpatient(Rec x) {
		for (String k : new String[] {"name", "phone", "show_id", "status", "start_hd_date", "disease", "comment"}) x.putIfAbsent(k, "");
		if (x.s("gender").isEmpty()) x.put("gender", "1");
		return x;
	}

	private List<Rec> schemes(String patientId) {
		List<Rec> l = all("schemes", "patient_id", patientId);
		l.sort((a, b) -> num(a.s("week_of_month"), 0) - num(b.s("week_of_month"), 0));
		return l;
	}

	private Rec scheme(String patientId, String wom) {
		List<Rec> l = where(all("schemes", "patient_id", patientId), s -> s.s("week_of_month").equals(wom));
		return l.isEmpty() ? null : l.get(0);
	}

	/**
	 * The schedule of a centre for a month (yyyy-MM), made from its patients' plans: in the n-th week
	 * of a month a patient follows plan n (cycling through the plans); each slot (weekday, shift,
	 * 透/滤) gets the first free usable machine of that type, on the centre's working slots only.
	 * Then the changes (changeScheduler) are applied in order.
	 */
	List<Rec> schedule(String uid, String month) {
		YearMonth ym;
		try {
			ym = YearMonth.parse(month);
		} catch (RuntimeException e) {
			return new ArrayList<>();
		}
		List<Rec> ms = machines(uid), out = new ArrayList<>();
		Rec center = one("centers", "uid", uid);
		Set<String> open = new HashSet<>(), used = new HashSet<>();
		if (center != null) for (Rec d : recs(center.get("days"))) open.add(num(d.get("working_day"), 0) + "/" + num(d.get("time"), 0));
		for (LocalDate day = ym.minusMonths(1).atDay(1); !day.isAfter(ym.plusMonths(1).atEndOfMonth()); day = day.plusDays(1)) {
			int wd = day.getDayOfWeek().getValue() % 7 + 1;
			for (Rec p : all("dpatients", "uid", uid)) {
				List<Rec> plans = schemes(p.s("id"));
				if (plans.isEmpty() || Set.of("转院", "已故").contains(p.s("status"))) continue;
				for (Rec slot : recs(plans.get(((day.getDayOfMonth() - 1) / 7) % plans.size()).get("days"))) {
					int time = num(slot.get("time"), 0), type = Math.max(0, num(slot.get("type"), 0));
					if (num(slot.get("working_day"), 0) != wd || center != null && !open.contains(wd + "/" + time)) continue;
					for (Rec m : ms) {
						if ("待修".equals(m.s("status")) || num(m.s("type"), 0) != type || !used.add(day + "/" + time + "/" + m.s("id"))) continue;
						out.add(rec("date", day.toString(), "time", "" + time, "type", "" + type, "machine_id", m.s("id"), "machine_showid", m.s("show_id"),
								"patient_id", p.s("id"), "name", p.s("name"), "tag", "正常"));
						break;
					}
				}
			}
		}
		for (Rec c : all("changes", "uid", uid)) {
			Rec m = one("machines", "id", c.s("change_machine_id"));
			LocalDate from, to;
			try {
				from = LocalDate.parse(c.s("date"));
				to = LocalDate.parse(c.s("change_date"));
			} catch (RuntimeException e) {
				continue;
			}
			for (Rec e : out) {
				LocalDate d = LocalDate.parse(e.s("date"));
				boolean hit = "1".equals(c.s("is_forever")) ? !d.isBefore(from) && d.getDayOfWeek() == from.getDayOfWeek() : d.equals(from);
				if (m != null && hit && e.s("patient_id").equals(c.s("patient_id")) && e.s("time").equals(c.s("time")) && (c.s("machine_id").isEmpty() || e.s("machine_id").equals(c.s("machine_id"))))
					e.putAll(rec("date", d.plusDays(ChronoUnit.DAYS.between(from, to)).toString(), "time", c.s("change_time"), "machine_id", m.s("id"), "machine_showid", m.s("show_id"), "tag", "调班"));
			}
		}
		List<Rec> l = where(out, e -> e.s("date").startsWith(ym.toString()));
		l.sort((a, b) -> (a.s("date") + a.s("time") + a.s("machine_showid")).compareTo(b.s("date") + b.s("time") + b.s("machine_showid")));
		return l;
	}

	private static String displayName(Rec u) {
		return u == null ? "" : u.s("userrealname").isEmpty() ? u.s("username") : u.s("userrealname");
	}

	/** DialysisScheduleShareModel. */
	private static Rec share(String uid, String shareId, String name) {
		return rec("uid", uid, "share_id", shareId, "name", name, "selected", false);
	}

	/** Replaces the owner's shares of that kind with the chosen ones (doctors by uid, patients by share_id). */
	private void shareTo(Req r, String kind) {
		List<Rec> chosen = recs(r.s("scheduleShares"));
		col("scheduleshares").removeIf(s -> s.s("owner").equals(r.s("uid")) && s.s("kind").equals(kind));
		for (Rec x : chosen)
			add("scheduleshares", rec("owner", r.s("uid"), "target", "doctor".equals(kind) && !x.s("uid").isEmpty() ? x.s("uid") : x.s("share_id"), "kind", kind));
	}
}
