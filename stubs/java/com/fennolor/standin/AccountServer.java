/*
 * Stand-in for the game's account server (not rebuilt here): answers the account SDK's requests
 * (com.fennolor.sdk.plugin) with accounts, tokens, signatures and SMS captchas kept in memory. It
 * holds the private key of the RSA pair whose public key, APP_KEY, is the SDK's app key: it decrypts
 * the passwords the SDK encrypts, and encrypts and signs what the SDK decrypts and verifies. A captcha
 * it "sends" is printed as "[sms] <phone> <code>". Every answer is a flat JSON object with retcode.
 */
package com.fennolor.standin;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class AccountServer extends FormServer {

    /** The SDK's app key: the public key (Base64 X.509) of the server's RSA pair. */
    public static final String APP_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC4Fqz3j+HTEngAXLnLsG9Ms8DkrHxWiUiDHreNpkJD+qBkheY6MtcL/mNoqYveHFLFR9VDzDrojqzSyL4wC8Zrd1BhZvnsmw/A39UxX5lZfZObeb4WXWYoV9d6unI0vmELoVY9CN3faCY9Iu9iYtA1mJ40cbgLF3xEn7jHFZ7aiQIDAQAB";

    private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBALgWrPeP4dMSeABcucuwb0yzwOSsfFaJSIMet42mQkP6oGSF"
            + "5joy1wv+Y2ipi94cUsVH1UPMOuiOrNLIvjALxmt3UGFm+eybD8Df1TFfmVl9k5t5vhZdZihX13q6cjS+YQuhVj0I3d9oJj0i"
            + "72Ji0DWYnjRxuAsXfESfuMcVntqJAgMBAAECgYAFeGsIakaoKo7VV+wPgP01tsu/H98MBUVZ3CJRO8URVxPIGPCH/zXDvfn/"
            + "RLaK0aWmBiXwv1Nq0L6S/vMj412wi+vV1K30wAlJdhtv077rKP1k6kXUjfLZM0wHp0MmvxO3Jd5KTeVghdjq5JqjF6Y2LGrg"
            + "kZGAQ4sYxQF0vyFlOQJBAOeGDEwiVPRbb/ugRr9vPqzNQ0q5eGQmnn+hxDeWKAxO0rg2Zm0rXGQHtMgEf+U1msEwOgEl9hlJ"
            + "+lFdWAedRo0CQQDLjNiehJcxLsMzncHJRrUmigVp4CmJl/wv/RBzX8MNoavJlZhoV48DqsJBm/0SXbNn4xpCBykqL1tyaSMh"
            + "cTLtAkBvidfg0eVlt6tyaRvMXDawn07c8A99CFHxoShbsz5l949y6dpcm7guBLxmZCyNa0675ZT8OqKeOlKa4kJnoLB9AkAZ"
            + "oTZ1X0SaUMULbsXDzj9pBt//oNYaGSUL9dVocZph0QWMcGWsXboIQCwNjtKiyWGZpyLbRYONaEEfetWNlG9RAkEAjEiMlV3I"
            + "slBZjb1DqTbk4CwawprrLHjbAu3iXtiDey6IQmm02zURdyTU+CEebnrwfGlWRtLHeEvYYlOlBN0mCg==";

    /** The agreement page, for the SDK's setting agreementurl. */
    public static final String AGREEMENT_PATH = "/agreement";

    /** The platforms the login screens hide (a JSON array), and the game's newest version code (0: none). */
    public String hiddenPlatforms = "[]";
    public int latestVersion = 0;

    static final long SIG_LIFE_SECONDS = 3600;
    static final long TOKEN_LIFE_MS = 7L * 24 * 3600 * 1000;

    // usertype: 1 guest, 2 account (username and password), 3 third platform;
    // showtype: 4 guest, 1 account, 6 facebook, 7 googleplay, 8 vk, 5 other platforms
    static class Account {
        String openid;
        int usertype;
        int showtype;
        String username = "";
        String showname = "";
        String password = "";
        String cellphone = "";
    }

    static class Token {
        String openid;
        long expires;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Long> sigs = new HashMap<String, Long>();
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, Token> tokens = new HashMap<String, Token>();
    private final Map<String, String> thirdAccounts = new HashMap<String, String>();
    private final Map<String, String> captchas = new HashMap<String, String>();
    private final Map<String, String> rands = new HashMap<String, String>();
    private int nextId = 100001;

    @Override
    protected synchronized String answer(String path, Map<String, String> p) {
        if (path.equals("/api/sig")) {
            return sig(p);
        }
        if (path.equals(AGREEMENT_PATH)) {
            return "<html><body><p>User agreement</p>"
                    + "<a href=\"javascript:window.agreement.close()\">OK</a></body></html>";
        }
        Long sigExpires = sigs.get(p.get("sig"));
        if (sigExpires == null || sigExpires < System.currentTimeMillis()) {
            return reply("10038", "errormsg", "signature invalid");
        }
        switch (path) {
            case "/api/get_thirdplat_hide":
                return reply("0", "errormsg", "", "thirdplats", hiddenPlatforms);
            case "/api/guestlogin":
                return guestLogin(p);
            case "/api/loginwithtoken":
                return loginWithToken(p);
            case "/api/loginwithpasswd":
                return loginWithPassword(p);
            case "/api/thirdaccountlogin":
                return thirdLogin(p);
            case "/api/get_sms_captcha": // with rand_sign: the guest upgrade's, signed rand of get_captcha_rand
                if (p.containsKey("rand_sign") && !withoutTime(decrypt(p.get("rand_sign"))).equals(rands.remove(p.get("cellphone")))) {
                    return reply("10002", "errormsg", "rand invalid");
                }
                return smsCaptcha(p.get("cellphone"));
            case "/api/check_update":
                return checkUpdate(Integer.parseInt(p.get("version")));
            case "/api/get_captcha_rand":
                rands.put(p.get("cellphone"), randomHex(8));
                return reply("0", "errormsg", "", "rand", rands.get(p.get("cellphone")));
            case "/api/check_cellphone": // register goes on with 0 (free), password reset with 10009 (registered)
                return byUsername(p.get("cellphone")) != null ? reply("10009", "errormsg", "phone number registered") : reply("0", "errormsg", "");
            case "/api/register":
                return register(p);
            case "/api/resetpasswd":
                return resetPassword(p);
            case "/api/guestupdate":
                return guestUpdate(p);
            case "/usercenter/getusercenterjsp":
                return userCenter(p);
            default:
                return null;
        }
    }

    private String sig(Map<String, String> p) {
        if (!APP_KEY.equals(p.get("appkey"))) {
            return reply("10002", "errormsg", "unknown appkey");
        }
        String sig = randomHex(16);
        sigs.put(sig, System.currentTimeMillis() + SIG_LIFE_SECONDS * 1000);
        return reply("0", "errormsg", "", "sig", sig, "life", String.valueOf(SIG_LIFE_SECONDS));
    }

    private String guestLogin(Map<String, String> p) {
        String token = p.get("token");
        if (token == null || token.isEmpty()) {
            Account guest = newAccount(1, 4, "");
            guest.username = "guest" + guest.openid;
            guest.showname = guest.username;
            return login(guest);
        }
        String error = checkToken(null, token);
        return error != null ? error : login(accounts.get(tokens.get(token).openid));
    }

    private String loginWithToken(Map<String, String> p) {
        String error = checkToken(p.get("openid"), p.get("token"));
        return error != null ? error : login(accounts.get(p.get("openid")));
    }

    private String loginWithPassword(Map<String, String> p) {
        Account account = byUsername(p.get("username"));
        if (account == null) {
            return reply("10005", "errormsg", "unknown user");
        }
        if (account.password.isEmpty() || !account.password.equals(withoutTime(decrypt(p.get("passwd"))))) {
            return reply("10006", "errormsg", "wrong password");
        }
        return login(account);
    }

    private String thirdLogin(Map<String, String> p) {
        String plat = p.get("third_plat");
        String userId = p.get("third_authcode");
        if (plat == null || plat.isEmpty() || userId == null || userId.isEmpty()) {
            return reply("10002", "errormsg", "third platform account missing");
        }
        String openid = thirdAccounts.get(plat + "/" + userId);
        if (openid == null) {
            int showtype = plat.equals("facebook") ? 6 : plat.equals("googleplay") ? 7 : plat.equals("vk") ? 8 : 5;
            Account account = newAccount(3, showtype, plat + "_" + userId);
            thirdAccounts.put(plat + "/" + userId, account.openid);
            openid = account.openid;
        }
        return login(accounts.get(openid));
    }

    private String smsCaptcha(String phone) {
        if (phone == null || !phone.matches("\\d{5,15}")) {
            return reply("10002", "errormsg", "invalid phone number");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        captchas.put(phone, code);
        System.out.println("[sms] " + phone + " " + code);
        return reply("0", "errormsg", "");
    }

    private String register(Map<String, String> p) {
        String phone = p.get("cellphone");
        if (byUsername(phone) != null) {
            return reply("10009", "errormsg", "phone number registered");
        }
        String error = checkCaptcha(phone, p.get("captcha"));
        if (error != null) {
            return error;
        }
        Account account = newAccount(2, 1, phone);
        account.cellphone = phone;
        account.password = withoutTime(decrypt(p.get("passwd")));
        return reply("0", "errormsg", "");
    }

    private String resetPassword(Map<String, String> p) {
        Account account = byUsername(p.get("cellphone"));
        if (account == null) {
            return reply("10005", "errormsg", "unknown user");
        }
        String error = checkCaptcha(account.cellphone, p.get("captcha"));
        if (error != null) {
            return error;
        }
        account.password = withoutTime(decrypt(p.get("passwd")));
        return reply("0", "errormsg", "");
    }

    /** The guest (openid and token) becomes an account with the phone as its username; its token stays valid. */
    private String guestUpdate(Map<String, String> p) {
        String error = checkToken(p.get("openid"), p.get("token"));
        String phone = p.get("cellphone");
        if (error == null && byUsername(phone) != null) {
            error = reply("10009", "errormsg", "phone number registered");
        }
        if (error == null) {
            error = checkCaptcha(phone, p.get("captcha"));
        }
        if (error != null) {
            return error;
        }
        Account account = accounts.get(p.get("openid"));
        account.usertype = 2;
        account.showtype = 1;
        account.username = phone;
        account.showname = phone;
        account.cellphone = phone;
        account.password = withoutTime(decrypt(p.get("passwd")));
        return reply("0", "errormsg", "", "openid", account.openid, "token", p.get("token"));
    }

    /** The error answer unless the captcha is the one last sent to the phone (each is used once), else null. */
    private String checkCaptcha(String phone, String captcha) {
        if (captcha == null || !captcha.equals(captchas.get(phone))) {
            return reply("10010", "errormsg", "wrong captcha");
        }
        captchas.remove(phone);
        return null;
    }

    private String userCenter(Map<String, String> p) {
        String error = checkToken(p.get("openid"), p.get("token"));
        if (error != null) {
            return "<html><body><p>" + error + "</p></body></html>";
        }
        return "<html><body><p>" + accounts.get(p.get("openid")).showname + "</p>"
                + "<a href=\"javascript:window.usercenter.closeUsercenter()\">Close</a></body></html>";
    }

    // a newer version: its download, signed over the values in the order of their sorted keys
    private String checkUpdate(int version) {
        if (latestVersion <= version) {
            return reply("0", "errormsg", "");
        }
        String url = url("/download/game.apk");
        String md5 = "d41d8cd98f00b204e9800998ecf8427e";
        try {
            return reply("10068", "errormsg", "", "version", String.valueOf(latestVersion), "downloadurl", url,
                    "packagemd5", md5, "sign", sign(url + md5 + latestVersion));
        } catch (Exception e) {
            return reply("10002", "errormsg", e.toString());
        }
    }

    /** A new account in the store, with a new openid. */
    Account newAccount(int usertype, int showtype, String name) {
        Account account = new Account();
        account.openid = String.valueOf(nextId++);
        account.usertype = usertype;
        account.showtype = showtype;
        account.username = name;
        account.showname = name;
        accounts.put(account.openid, account);
        return account;
    }

    Account byUsername(String username) {
        for (Account account : accounts.values()) {
            if (!account.username.isEmpty() && account.username.equals(username)) {
                return account;
            }
        }
        return null;
    }

    /** The error answer for a token that is unknown (10004), another account's (10101) or expired (10071), else null. */
    String checkToken(String openid, String token) {
        Token t = token == null ? null : tokens.get(token);
        if (t == null) {
            return reply("10004", "errormsg", "token invalid");
        }
        if (openid != null && !openid.equals(t.openid)) {
            return reply("10101", "errormsg", "token of another account");
        }
        if (t.expires < System.currentTimeMillis()) {
            return reply("10071", "errormsg", "token expired");
        }
        return null;
    }

    /** A login's answer, with a new token. */
    String login(Account account) {
        Token token = new Token();
        token.openid = account.openid;
        token.expires = System.currentTimeMillis() + TOKEN_LIFE_MS;
        String value = randomHex(16);
        tokens.put(value, token);
        return reply("0", "errormsg", "", "forbid_message", "", "token", value, "openid", account.openid,
                "usertype", String.valueOf(account.usertype), "username", account.username,
                "showname", account.showname, "showtype", String.valueOf(account.showtype));
    }

    private String randomHex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }

    /** A JSON object of retcode and the given key/value pairs, all values strings. */
    static String reply(String retcode, String... keyValues) {
        StringBuilder sb = new StringBuilder("{\"retcode\":\"").append(retcode).append('"');
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            sb.append(",\"").append(keyValues[i]).append("\":\"")
                    .append(keyValues[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return sb.append('}').toString();
    }

    /** The text before the last "_" (RSAUtil.getPasswordWithTime adds "_<seconds>"). */
    static String withoutTime(String text) {
        int at = text.lastIndexOf('_');
        return at < 0 ? text : text.substring(0, at);
    }

    private static PrivateKey privateKey() throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
    }

    /** Decrypts what the SDK encrypted with APP_KEY (Base64); "" if it cannot. */
    public static String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey());
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** Encrypts with the private key, in blocks of 117 bytes, for the SDK to decrypt with APP_KEY (Base64). */
    public static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, privateKey());
        byte[] data = text.getBytes("UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += 117) {
            out.write(cipher.doFinal(data, i, Math.min(117, data.length - i)));
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** SHA1withRSA signature of the text's bytes (Base64), for the SDK to verify with APP_KEY. */
    public static String sign(String text) throws Exception {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(privateKey());
        signature.update(text.getBytes("UTF-8"));
        return Base64.getEncoder().encodeToString(signature.sign());
    }
}
