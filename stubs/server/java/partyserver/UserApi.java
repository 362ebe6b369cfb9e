// Stand-in of the app's server (in-memory, for tests and the start command): accounts - image
// captcha, SMS codes, register, login (password or third-party id), profile, phone binding,
// password reset, feedback, account deletion, the caller's city.
package partyserver;

import static partyserver.Views.o;

final class UserApi {
    private UserApi() {}

    static void register(PartyServer s) {
        s.on("user/getImgCode", UserApi::imgCode);
        s.on("User/getSmsCode", UserApi::smsCode);
        s.on("user/register", UserApi::registerUser);
        s.on("user/login", UserApi::login);
        s.on("User/getUserInfo", r -> { Store.User u = r.user(); return Views.user(r, u, r.s("token")); });
        s.on("User/uploadUserInfo", UserApi::uploadInfo);
        s.on("User/resetPwdPhone", UserApi::resetPassword);
        s.on("user/bindingPhone", UserApi::bindPhone);
        s.on("User/changeBindingPhone", UserApi::changePhone);
        s.on("User/bindingAccount", UserApi::bindAccount);
        s.on("User/unbindingAccount", UserApi::unbindAccount);
        s.on("User/getIpCity", r -> {   // the caller's address looked up in the seed's ipCities
            Store.City c = r.db.ipCities.has(r.ip) ? r.db.cities.get(r.db.ipCities.get(r.ip).getAsString()) : null;
            if (c == null) throw Req.refuse("未能根据IP定位城市");
            return Views.city(c);
        });
        s.on("User/feedback", r -> {
            String msg = r.need("message", "请填写反馈内容");
            Store.User u = r.userOrNull();
            r.db.feedbacks.add(new String[]{u == null ? null : u.uid, r.s("name"), r.s("userInfo"), msg, r.s("phoneSys"), r.s("phoneModel")});
            return Req.Answer.msg(null, "感谢你的反馈");
        });
        s.on("user/deleteAccount", r -> {
            Store.User u = r.user();
            u.deleted = true;
            r.db.tokens.values().removeIf(uid -> uid.equals(u.uid));
            return Req.Answer.msg(null, "注销成功");
        });
    }

    static boolean phoneOk(String phone) { return phone != null && phone.matches("1\\d{10}"); }
    static String checkPhone(Req r, String key) {
        String phone = r.need(key, "请输入手机号");
        if (!phoneOk(phone)) throw Req.refuse("请输入正确的手机号");
        return phone;
    }
    static void checkPassword(String pwd) {
        if (pwd == null || pwd.length() < 6 || pwd.length() > 20) throw Req.refuse("密码长度为6-20位");
    }

    /** The code last sent to this phone must match and be fresh; it is then used up unless keep. */
    static void checkSms(Store db, String phone, String code, boolean keep) {
        if (code == null) throw Req.refuse("请输入短信验证码");
        Store.Sms s = db.sms.get(phone);
        if (s == null || s.used || !s.code.equals(code)) throw Req.refuse("短信验证码错误");
        if (Store.now() - s.time > Store.SMS_TTL) throw Req.refuse("短信验证码已过期，请重新获取");
        if (!keep) s.used = true;
    }

    private static Object imgCode(Req r) {
        String uuid = r.s("uuid") == null ? "" : r.s("uuid");
        Store.Captcha c = new Store.Captcha();
        c.text = r.db.digits(4); c.time = Store.now();
        r.db.captchas.put(uuid, c);
        r.db.lastCaptcha = c.text;
        return new Req.Raw(Png.captcha(c.text, r.db.rnd), "image/png");
    }

    private static Object smsCode(Req r) {
        String phone = checkPhone(r, "phoneNum");
        int type = r.i("type", 0);
        String img = r.need("code", "请输入图形验证码");
        Store.Captcha c = r.db.captchas.get(r.s("uuid") == null ? "" : r.s("uuid"));
        if (c == null || Store.now() - c.time > Store.CAPTCHA_TTL) throw Req.refuse("图形验证码已失效，请刷新");
        if (!c.text.equalsIgnoreCase(img)) throw Req.refuse("图形验证码错误");
        Store.User owner = r.db.userByPhone(phone);
        Store.User me = r.userOrNull();
        if (type == 1 && owner != null) throw Req.refuse("该手机号已注册，请直接登录");
        if (type == 2 && owner == null) throw Req.refuse("该手机号未注册");
        if (type == 5 && owner != null && (me == null || !owner.uid.equals(me.uid))) throw Req.refuse("该手机号已绑定其他账号");
        if (type == 6 && (me == null || !phone.equals(me.phone))) throw Req.refuse("请输入当前绑定的手机号");
        Store.Sms s = new Store.Sms();
        s.code = r.db.digits(6); s.type = type; s.time = Store.now();
        r.db.sms.put(phone, s);
        return Req.Answer.msg(null, "验证码已发送");
    }

    private static Object registerUser(Req r) {
        String phone = checkPhone(r, "phoneNum");
        String pwd = r.s("password");
        checkPassword(pwd);
        if (r.db.userByPhone(phone) != null) throw Req.refuse("该手机号已注册，请直接登录");
        checkSms(r.db, phone, r.s("smsCode"), false);
        Store.User u = r.db.newUser(phone);
        u.pwdHash = Store.hash(pwd);
        return Req.Answer.msg(Views.user(r, u, r.db.newToken(u)), "注册成功");
    }

    private static Object login(Req r) {
        int platform = r.i("platform", 1);
        Store.User u;
        if (platform == 0 || platform == 1) {
            String phone = r.need("number", "请输入手机号");
            String pwd = r.need("password", "请输入密码");
            u = r.db.userByPhone(phone);
            if (u == null) throw Req.refuse("该手机号未注册");
            if (u.pwdHash == null || !u.pwdHash.equals(Store.hash(pwd))) throw Req.refuse("手机号或密码错误");
        } else if (platform >= 2 && platform <= 4) {
            // the app sends the SDK's token and open id; the open id names the third-party account
            String openId = r.s("thirdToken") != null ? r.s("thirdToken") : r.s("thirdId");
            if (openId == null) throw Req.refuse("第三方授权失败");
            u = byThird(r.db, platform, openId);
            if (u == null) { u = r.db.newUser(null); u.third.put(platform, new String[]{openId, platformName(platform) + "用户"}); }
        } else {
            throw Req.refuse("不支持的登录方式");
        }
        return Req.Answer.msg(Views.user(r, u, r.db.newToken(u)), "登录成功");
    }

    static Store.User byThird(Store db, int platform, String openId) {
        for (Store.User u : db.users.values()) { String[] a = u.third.get(platform); if (!u.deleted && a != null && a[0].equals(openId)) return u; }
        return null;
    }
    static String platformName(int p) { return p == 2 ? "QQ" : p == 3 ? "微信" : p == 4 ? "微博" : ""; }

    private static Object uploadInfo(Req r) {
        Store.User u = r.user();
        String nick = r.s("nickname");
        if (r.p.containsKey("nickname") && nick == null) throw Req.refuse("昵称不能为空");
        if (nick != null) {
            if (nick.length() > 20) throw Req.refuse("昵称不能超过20个字");
            u.nickname = nick;
        }
        if (r.s("avatar") != null) u.avatar = r.s("avatar");
        if (r.s("sex") != null) {
            int sex = r.i("sex", -1);
            if (sex < 0 || sex > 2) throw Req.refuse("性别不正确");
            u.sex = sex;
        }
        if (r.s("birth") != null) u.birth = birth(r.s("birth"));
        if (r.s("email") != null) {
            if (!r.s("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw Req.refuse("邮箱格式不正确");
            u.email = r.s("email");
        }
        return Req.Answer.msg(Views.user(r, u, r.s("token")), "保存成功");
    }

    /** The app sends the birthday as "yyyy-MM-dd" and reads it back as epoch seconds (of that day's start here). */
    static String birth(String sent) {
        try {
            return String.valueOf(java.time.LocalDate.parse(sent).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond());
        } catch (java.time.format.DateTimeParseException e) {
            throw Req.refuse("生日格式不正确");
        }
    }

    private static Object resetPassword(Req r) {
        String phone = checkPhone(r, "phone");
        String pwd = r.s("password");
        checkPassword(pwd);
        Store.User u = r.db.userByPhone(phone);
        if (u == null) throw Req.refuse("该手机号未注册");
        checkSms(r.db, phone, r.s("smsCode"), false);
        u.pwdHash = Store.hash(pwd);
        return Req.Answer.msg(null, "密码已重置");
    }

    private static Object bindPhone(Req r) {
        Store.User u = r.user();
        String phone = checkPhone(r, "phoneNum");
        if (u.phone != null && !u.phone.isEmpty()) throw Req.refuse("你已绑定手机号");
        Store.User owner = r.db.userByPhone(phone);
        if (owner != null && owner != u) throw Req.refuse("该手机号已绑定其他账号");
        String pwd = r.s("password");
        if (pwd != null) checkPassword(pwd);
        checkSms(r.db, phone, r.s("smsCode"), false);
        u.phone = phone;
        if (pwd != null) u.pwdHash = Store.hash(pwd);
        return Req.Answer.msg(null, "绑定成功");
    }

    /** Step 1 (old phone only) checks the old number; step 2 (both) moves the account to the new one. */
    private static Object changePhone(Req r) {
        Store.User u = r.user();
        String old = checkPhone(r, "oldPhoneNum");
        if (!old.equals(u.phone)) throw Req.refuse("请输入当前绑定的手机号");
        String newPhone = r.s("newPhoneNum");
        if (newPhone == null) {
            checkSms(r.db, old, r.s("oldSmsCode"), true);
            u.phoneCheckedAt = Store.now();
            return Req.Answer.msg(null, "验证成功");
        }
        if (Store.now() - u.phoneCheckedAt > Store.SMS_TTL) checkSms(r.db, old, r.s("oldSmsCode"), false);
        if (!phoneOk(newPhone)) throw Req.refuse("请输入正确的新手机号");
        if (newPhone.equals(old)) throw Req.refuse("新手机号不能与原手机号相同");
        if (r.db.userByPhone(newPhone) != null) throw Req.refuse("该手机号已绑定其他账号");
        checkSms(r.db, newPhone, r.s("newSmsCode"), false);
        u.phone = newPhone; u.phoneCheckedAt = 0;
        return Req.Answer.msg(null, "更换成功");
    }

    private static Object bindAccount(Req r) {
        Store.User u = r.user();
        int platform = r.i("platform", 0);
        if (platform < 2 || platform > 4) throw Req.refuse("不支持的平台");
        String openId = r.s("thirdToken") != null ? r.s("thirdToken") : r.s("thirdId");
        if (openId == null) throw Req.refuse("第三方授权失败");
        Store.User other = byThird(r.db, platform, openId);
        if (other != null && other != u) throw new Req.Refused(-301, "该" + platformName(platform) + "账号已绑定其他用户");
        String nick = platformName(platform) + "用户";
        u.third.put(platform, new String[]{openId, nick});
        return o("nickname", nick);
    }

    private static Object unbindAccount(Req r) {
        Store.User u = r.user();
        int platform = r.i("platform", 0);
        if (!u.third.containsKey(platform)) throw Req.refuse("尚未绑定该账号");
        if ((u.phone == null || u.phone.isEmpty()) && u.third.size() == 1) throw Req.refuse("解绑后将无法登录，请先绑定手机号");
        u.third.remove(platform);
        return Req.Answer.msg(null, "已解绑");
    }
}
