package com.fennolor.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.fennolor.standin.AccountServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AccountUtilTest {

    private static Map<String, String> account(String userid, String token, String username, String showname, String showtype) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", userid);
        map.put("token", token);
        if (username != null) {
            map.put("username", username);
        }
        map.put("showname", showname);
        map.put("showtype", showtype);
        return map;
    }

    @Test
    public void accountsSurviveANewAccountSaveInfo() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("FennoLorSDK", 0);
        AccountSaveInfo info = new AccountSaveInfo(prefs);
        assertNull(info.getCurAccount());
        info.saveAccountInfo(1, account("100001", "t1", "guest100001", "guest100001", "4"));
        info.saveAccountInfo(2, account("100002", "t2", "bob", "Bob", "1"));
        info.saveAccountInfo(3, account("100003", "t3", null, "Vk user", "8"));
        // a login by token sends no username: the saved one stays
        info.saveAccountInfo(2, account("100002", "t2b", null, "Bob", "1"));
        info.SaveSignature("sig1");
        info.SaveSignLife("3600");
        info.saveLocalInfo("uniqueid", "device-1");

        AccountSaveInfo again = new AccountSaveInfo(prefs);
        AccountKey bob = new AccountKey(2, "100002");
        assertEquals(Arrays.asList(bob, new AccountKey(3, "100003"), new AccountKey(1, "100001")), again.getAccountList());
        assertEquals(bob, again.getCurAccount());
        assertEquals("t2b", again.getToken(bob));
        assertEquals("bob", again.getNickname(bob));
        assertEquals("Vk user", again.getNickname(new AccountKey(3, "100003")));
        assertEquals(8, again.getShowType(new AccountKey(3, "100003")));
        assertEquals("sig1", again.getSaveSignature());
        assertEquals("3600", again.getSaveSignLife());
        assertEquals("device-1", again.getLocalSaveInfo("uniqueid"));

        // the form FennolorAboardSDK reads
        JSONObject accountinfo = new JSONObject(new JSONObject(again.getAccountInfoStr(again.getAccountMap(bob))).getString("accountinfo"));
        assertEquals("t2b", accountinfo.getString("token"));
        assertEquals("100002", accountinfo.getString("userid"));
        Hashtable<String, String> registered = new Hashtable<String, String>();
        registered.put("userid", "100004");
        assertEquals("{\"accountinfo\":{\"userid\":\"100004\"}}", again.getAccountInfoStr(registered));

        // the map is a copy; unknown and null keys give nothing
        again.getAccountMap(bob).put("token", "changed");
        assertEquals("t2b", again.getSaveToken(bob));
        assertNull(again.getAccountMap(new AccountKey(1, "100002")));
        assertEquals("", again.getToken(null));
        assertEquals(0, again.getShowType(new AccountKey(9, "x")));
        again.removeAccount(null);

        again.removeAccount(new AccountKey(2, "100002"));
        assertEquals(new AccountKey(3, "100003"), new AccountSaveInfo(prefs).getCurAccount());
        assertEquals(2, new AccountSaveInfo(prefs).getAccountList().size());

        // a signature past its life is gone
        again.SaveSignLife("0");
        Thread.sleep(5);
        assertEquals("", again.getSaveSignLife());
    }

    @Test
    public void realNamesAreTwoOrMoreChineseCharacters() {
        assertTrue(StringUtil.checkLegal("张三"));
        assertTrue(StringUtil.checkLegal("欧阳娜娜"));
        assertFalse(StringUtil.checkLegal("张"));
        assertFalse(StringUtil.checkLegal("Li Lei"));
    }

    @Test
    public void passwordAndKeyCryptoRoundTripWithTheServerKeyPair() throws Exception {
        String md5 = MD5Util.MD5Encode("password", "");
        assertEquals("5f4dcc3b5aa765d61d8327deb882cf99", md5);
        String sent = RSAUtil.RSAEncode(AccountServer.APP_KEY, RSAUtil.getPasswordWithTime(md5));
        assertTrue(sent, AccountServer.decrypt(sent).matches(md5 + "_\\d+"));

        // the Google Play licence key, longer than one RSA block
        StringBuilder playKey = new StringBuilder();
        for (int i = 0; i < 49; i++) {
            playKey.append("MIIBIjAN");
        }
        assertEquals(playKey.toString(), RSAUtil.RSAShortDecode(AccountServer.APP_KEY, AccountServer.encrypt(playKey.toString())));
        assertEquals("", RSAUtil.RSAShortDecode(AccountServer.APP_KEY, "bm90IGEgY2lwaGVy"));
        assertEquals("", RSAUtil.RSAEncode("not a key", "x"));

        String sign = AccountServer.sign("http://x/app.apk" + md5 + "12");
        assertTrue(RSAUtil.verify(("http://x/app.apk" + md5 + "12").getBytes(), AccountServer.APP_KEY, Base64.decode(sign)));
        assertFalse(RSAUtil.verify(("http://x/app.apk" + md5 + "13").getBytes(), AccountServer.APP_KEY, Base64.decode(sign)));
    }
}
