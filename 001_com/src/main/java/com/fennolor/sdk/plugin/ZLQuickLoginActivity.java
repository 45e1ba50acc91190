/*
 * Shows a quick-login screen for accounts already saved by the SDK: a drop-down picks the saved
 * account, a login button signs it in again, and other buttons switch to the account login screen
 * or a Facebook, Google Play or VK login. onCreate wires every view, then initPopuWindow fills the
 * drop-down from FennoLorSDK.mAccountInfo and setCurAccountInfo shows the chosen account. The
 * fields curAccountKey, list_data, simpleAdapter, listView and selectPopupWindow are shared by the
 * click handlers, so initPopuWindow has to run before the drop-down, a row delete or a row pick
 * can be used. Logging in with a stored token posts to a guest or token endpoint, chosen by
 * account type, after a signature check.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.HttpUtil;
import com.fennolor.sdk.http.ZLGetHttpInfoCallbackListener;
import com.fennolor.sdk.http.ZLTimeCallbackListener;
import com.fennolor.sdk.plugin.UI.ZLUIConfig;
import com.fennolor.sdk.util.AccountKey;
import com.fennolor.sdk.util.AccountType;
import com.fennolor.sdk.util.DeviceUtil;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.StringUtil;
import com.fennolor.sdk.util.TimerUtil;
import com.fennolor.sharesdk.ZLThirdParty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class ZLQuickLoginActivity extends Activity {

    /**
     * Map keys shared by initDataList, which fills each row map, and the SimpleAdapter, which
     * binds the first three keys to the row's logo, name and delete image; AccountKeyTag holds the
     * row's AccountKey and is read back by row clicks and deletes.
     */
    private static final String LogoTag = "'ivLogo";
    private static final String NameTag = "applicationName";
    private static final String CloseTag = "'close";
    private static final String AccountKeyTag = "'accountKey";

    /**
     * The account currently shown in the selector; the login button and the delete handler both
     * read it.
     */
    private AccountKey curAccountKey = null;
    private ListView listView = null;
    private SimpleAdapter simpleAdapter = null;
    /**
     * The SimpleAdapter is built over this same list, so each refresh clears and refills it in
     * place and then calls notifyDataSetChanged instead of replacing it.
     */
    private List<Map<String, Object>> list_data = new ArrayList<Map<String, Object>>();

    protected ImageView img_arrow;

    protected ImageView img_logintype;// 登录方式ImageView

    protected TextView selecterText;//当前选中文本框

    private PopupWindow selectPopupWindow = null;//选择框PopupWindow

    /**
     * Nickname of the selected account, refreshed every time setCurAccountInfo changes the
     * selection.
     */
    protected String username;

    //添加第三方登录
    private List<RelativeLayout> thridLoginList = new ArrayList<RelativeLayout>();

    /**
     * Passed with the interleaved platform and separator view ids to
     * ZLUIConfig.setSupportPlatformByServer.
     */
    private static int totalLenght = 290;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout name takes the SDK's layout postfix; if no such layout resource exists, the
        // activity finishes before any view lookup can fail.
        int resid = FennoLorSDK.getResourceId("sdk_activity_quick_login" + FennoLorSDK.getLayoutPostfix(), "layout");
        if (resid <= 0) {
            finish();
            return;
        }
        super.setContentView(resid);
        FennoLorSDK.addActivity(this);

        FennoLorSDK.setActivityScreenOrientation(this);

        //本次登录
        Button autoLoginButton = (Button) findViewById(FennoLorSDK.getResourceId("button_common_login"));
        // Logs in again with the selected account's saved token, but only when the network is
        // available and only after FennoLorSDK.checkSignature calls back.
        autoLoginButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!DeviceUtil.isNetworkAvailable(ZLQuickLoginActivity.this)) {
                    LogUtil.LogE(" register isNetworkAvailable error !");
                    FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
                    return;
                }
                FennoLorSDK.checkSignature(new ZLGetHttpInfoCallbackListener() {
                    public void onResponse() {
                        // The loading dialog shown here is closed by FennoLorSDK.closeDailog in
                        // onPause.
                        FennoLorSDK.showDailogLoading(ZLQuickLoginActivity.this, FennoLorSDK.getResourceMsg("info_msg_loading"));
                        // Device details go to the server as one JSON string under extend_info;
                        // idfa is always sent empty, and a null JSON result is replaced by an
                        // empty string below.
                        Hashtable<String, String> extend_infoTable =
                                StringUtil.ofTable("memory", DeviceUtil.getSystemMemory(FennoLorSDK.mContext), "network_access", DeviceUtil.getNetworkAccess(FennoLorSDK.mContext), "idfa", "");
                        String extend_infoStr = JSONUtil.toJsonString(extend_infoTable);
                        String guestToken = FennoLorSDK.mAccountInfo.getSaveToken(curAccountKey);
                        if (guestToken == null || guestToken.equals("")) {
                            guestToken = "";
                        }
                        // Guest accounts post their token to /api/guestlogin even when it is
                        // empty. Other accounts need a non-empty token and send their user id as
                        // openid to /api/loginwithtoken.
                        if (AccountType.isGuestUser(curAccountKey.getAccountType())) {
                            final Hashtable<String, String> paramTable =
                                    StringUtil.ofTable("appid", HttpConstant.getZlAppId(), "token", guestToken, "device_uuid", FennoLorSDK.getDeviceId(), "device_type",
                                            DeviceUtil.getDeviceType(ZLQuickLoginActivity.this), "device_model", DeviceUtil.getDeviceModel(), "device_sys", DeviceUtil.getAndroidSysVersion(), "device_carrier",
                                            DeviceUtil.getDeviceCarrier(FennoLorSDK.mContext), "extend_info",
                                            (null == extend_infoStr ? "" : extend_infoStr), "sig", FennoLorSDK.getLocalSignature());
                            final GuestLoginResponse response = new GuestLoginResponse(ZLQuickLoginActivity.this);
                            // The request is started through runOnUiThread, and the
                            // GuestLoginResponse built above handles the reply.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/guestlogin", paramTable, response);
                                }
                            });
                        } else {
                            String userToken = FennoLorSDK.mAccountInfo.getSaveToken(curAccountKey);
                            // With no saved token a regular account cannot log in by token, so the
                            // user is sent to ZLLoginActivity and shown the token-expired message.
                            if (userToken == null || userToken.equals("")) {
                                if (FennoLorSDK.checkCurContext()) {
                                    Intent intent = new Intent(ZLQuickLoginActivity.this, ZLLoginActivity.class);
                                    startActivity(intent);
                                    FennoLorSDK.finishActivity(ZLQuickLoginActivity.this);
                                    FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_token_outofdate"));
                                }
                            } else {
                                final String userid = curAccountKey.getUserId();

                                final Hashtable<String, String> paramTable =
                                        StringUtil.ofTable("appid", HttpConstant.getZlAppId(), "openid", userid, "token", userToken, "device_uuid", FennoLorSDK.getDeviceId(),
                                                "device_type", DeviceUtil.getDeviceType(ZLQuickLoginActivity.this), "device_model", DeviceUtil.getDeviceModel(), "device_sys",
                                                DeviceUtil.getAndroidSysVersion(), "device_carrier", DeviceUtil.getDeviceCarrier(FennoLorSDK.mContext), "extend_info",
                                                (null == extend_infoStr ? "" : extend_infoStr), "sig", FennoLorSDK.getLocalSignature());
                                final LoginWithTokenResponse response = new LoginWithTokenResponse(ZLQuickLoginActivity.this);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/loginwithtoken", paramTable, response);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        });
        //上一次登录的帐号信息(聚龙SDK或第三方的头像和名称等)
        selecterText = (TextView) findViewById(FennoLorSDK.getResourceId("txt_selecter"));
        //返回登录方式按钮
        Button button_return = (Button) findViewById(FennoLorSDK.getResourceId("button_return"));
        // Returns to ZLFirstLoginActivity and finishes this screen, but only when
        // FennoLorSDK.checkCurContext allows it.
        button_return.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (FennoLorSDK.checkCurContext()) {
                    Intent intent = new Intent(ZLQuickLoginActivity.this, ZLFirstLoginActivity.class);
                    startActivity(intent);
                    FennoLorSDK.finishActivity(ZLQuickLoginActivity.this);
                }
            }
        });

        int fennolor_view_id = FennoLorSDK.getResourceId("view_history_fennolor_login");
        int separator1_view_id = FennoLorSDK.getResourceId("view_history_separator_1");
        int facebook_view_id = FennoLorSDK.getResourceId("view_history_facebook_login");
        int separator2_view_id = FennoLorSDK.getResourceId("view_history_separator_2");
        int googleplay_view_id = FennoLorSDK.getResourceId("view_history_googleplay_login");
        int separator3_view_id = FennoLorSDK.getResourceId("view_history_separator_3");
        int vk_view_id = FennoLorSDK.getResourceId("view_history_vk_login");
        // The order here is content view, separator, content view and so on, and it is passed in
        // this order to setSupportPlatformByServer.
        ArrayList<Integer> view_ids = new ArrayList<Integer>();
        view_ids.add(fennolor_view_id);
        view_ids.add(separator1_view_id);
        view_ids.add(facebook_view_id);
        view_ids.add(separator2_view_id);
        view_ids.add(googleplay_view_id);
        view_ids.add(separator3_view_id);
        view_ids.add(vk_view_id);

        //登录方式选择按钮
        RelativeLayout fennolor_login = (RelativeLayout) findViewById(fennolor_view_id);
        RelativeLayout facebook_login = (RelativeLayout) findViewById(facebook_view_id);
        RelativeLayout googleplay_login = (RelativeLayout) findViewById(googleplay_view_id);
        RelativeLayout vk_login = (RelativeLayout) findViewById(vk_view_id);
        // Cleared before filling so the list always holds exactly the four login entries that
        // setThridLoginStatue switches between clickable and not clickable.
        thridLoginList.clear();
        thridLoginList.add(fennolor_login);
        thridLoginList.add(facebook_login);
        thridLoginList.add(googleplay_login);
        thridLoginList.add(vk_login);

        // The Facebook entry's parent layout is taken as the container of all platform entries;
        // the platform setup is skipped when that parent is null.
        LinearLayout platformLayout = (LinearLayout) facebook_login.getParent();
        if (platformLayout != null) {
            ZLUIConfig.getInstance().setSupportPlatformByServer(false, platformLayout, view_ids, totalLenght);
        }

        //聚龙玩家登录界面
        fennolor_login.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (FennoLorSDK.checkCurContext()) {
                    Intent intent = new Intent(ZLQuickLoginActivity.this, ZLLoginActivity.class);
                    startActivity(intent);
                    FennoLorSDK.finishActivity(ZLQuickLoginActivity.this);
                }
            }
        });

        // redirect Facebook Login
        facebook_login.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (FennoLorSDK.checkCurContext()) {
                    if (!DeviceUtil.isNetworkAvailable(ZLQuickLoginActivity.this)) {
                        LogUtil.LogE(" register isNetworkAvailable error !");
                        FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
                        return;
                    }
                    // Each third-party entry checks the network, locks all login entries for a
                    // time, then starts the platform login; the result comes back through
                    // onActivityResult or onNewIntent to ZLThirdParty.
                    setThridLoginStatue();
                    ThirdSDKUtils.thirdLogin(ZLQuickLoginActivity.this, ThirdSDKUtils.PLATFORM_FB);
                }
            }
        });

        // redirect Google Play Login
        googleplay_login.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (FennoLorSDK.checkCurContext()) {

                    if (!DeviceUtil.isNetworkAvailable(ZLQuickLoginActivity.this)) {
                        LogUtil.LogE(" register isNetworkAvailable error !");
                        FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
                        return;
                    }
                    setThridLoginStatue();
                    ThirdSDKUtils.thirdLogin(ZLQuickLoginActivity.this, ThirdSDKUtils.PLATFORM_GP);
                }
            }
        });

        // redirect VK Login
        vk_login.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (FennoLorSDK.checkCurContext()) {

                    if (!DeviceUtil.isNetworkAvailable(ZLQuickLoginActivity.this)) {
                        LogUtil.LogE(" register isNetworkAvailable error !");
                        FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
                        return;
                    }
                    setThridLoginStatue();
                    ThirdSDKUtils.thirdLogin(ZLQuickLoginActivity.this, ThirdSDKUtils.PLATFORM_VK);
                }
            }
        });

        //没有当前帐号时获取默认帐号
        if (curAccountKey == null) {
            // Falls back to the SDK's current account as the first selection; on a fresh create
            // the field is still null at this point.
            curAccountKey = FennoLorSDK.mAccountInfo.getCurAccount();
        }
        // initPopuWindow builds the drop-down and the adapter first, then setCurAccountInfo shows
        // the chosen account in the selector.
        initPopuWindow(curAccountKey);
        setCurAccountInfo(curAccountKey);

        // ZLThirdParty is also given onActivityResult and onNewIntent below, so it sees the whole
        // lifecycle of a third-party login started from this screen.
        ZLThirdParty.getInstance().onCreate(this, savedInstanceState);

        LogUtil.LogE("ZLQuickLoginActivity start!");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back finishes this activity through the SDK's activity tracking and returns
                // false, so the key event is reported as not handled.
                FennoLorSDK.finishActivity(ZLQuickLoginActivity.class);
                ret = false;
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    /* 设置当前账号信息 */
    private void setCurAccountInfo(AccountKey curAccountKey) {
        if (curAccountKey == null)
            return;
        this.curAccountKey = curAccountKey;
        int showtype = FennoLorSDK.mAccountInfo.getShowType(curAccountKey);
        String showicon = "";
        if (showtype != 0) {
            showicon = AccountType.getShowTypeIconSelect(showtype);
        } else {
            showicon = AccountType.getUserTypeIconSelect(curAccountKey.getAccountType());
        }
        //设置选择框左侧图标
        ImageView icon = (ImageView) findViewById(FennoLorSDK.getResourceId("img_logintype"));
        icon.setImageResource(FennoLorSDK.getResourceId(showicon, "drawable"));
        //设置选择框文本
        TextView spinner = (TextView) findViewById(FennoLorSDK.getResourceId("txt_selecter"));
        username = FennoLorSDK.mAccountInfo.getNickname(curAccountKey);
        String showname = FennoLorSDK.mAccountInfo.getShowName(curAccountKey);
        if (AccountType.isGuestUser(curAccountKey.getAccountType())) {
            spinner.setText("" + showname);
        } else {
            spinner.setText(showname);
        }
    }

    /**
     * Creates the account drop-down: the popup is built with width 0, and every opener sets its
     * width to the anchor layout's current width before showing it under that anchor. Four views
     * open it: the anchor layout, the login-type icon, the selector text and the checkbox.
     */
    private void initPopuWindow(final AccountKey curAccountKey) {
        //选择下拉框
        View listWindow = getLayoutInflater().inflate(FennoLorSDK.getResourceId("sdk_options", "layout"), null);

        //选择框点击
        ImageView spinner = (ImageView) findViewById(FennoLorSDK.getResourceId("img_logintype"));
        final RelativeLayout par = (RelativeLayout) findViewById(FennoLorSDK.getResourceId("popupview"));
        par.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectPopupWindow.setWidth(par.getWidth());
                selectPopupWindow.showAsDropDown(par, 0, 0);
            }
        });

        //初始化接口，账号集合填充
        listView = (ListView) listWindow.findViewById(FennoLorSDK.getResourceId("accountList"));
        // The list is emptied before initDataList because initDataList only appends rows.
        list_data.clear();
        initDataList(list_data);
        int itemResId = FennoLorSDK.getResourceId("sdk_item", "layout");
        int itemLogoId = FennoLorSDK.getResourceId("imageview");
        int itemViewId = FennoLorSDK.getResourceId("textview");
        int itemDeleId = FennoLorSDK.getResourceId("imagedel");
        simpleAdapter = new SimpleAdapter(this, list_data, itemResId, new String[] {LogoTag, NameTag, CloseTag}, new int[] {itemLogoId, itemViewId, itemDeleId});
        View listViewItem = getLayoutInflater().inflate(itemResId, null);
        listView.setAdapter(simpleAdapter);
        //账号集合点击
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                // The row map carries its own AccountKey, so picking a row selects that account
                // directly, with no lookup by position in the SDK's account list.
                Map<String, Object> map = (Map<String, Object>) listView.getItemAtPosition(position);
                AccountKey selectedKey = (AccountKey) map.get(AccountKeyTag);
                setCurAccountInfo(selectedKey);
                selectPopupWindow.dismiss();
            }
        });
        // The popup is focusable and is dismissed by outside touches; the background drawable is
        // set because older Android versions need one for outside touches to dismiss a
        // PopupWindow.
        selectPopupWindow = new PopupWindow(listWindow, 0, LayoutParams.WRAP_CONTENT, true);
        selectPopupWindow.setOutsideTouchable(true);
        selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        spinner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                selectPopupWindow.setWidth(par.getWidth());
                selectPopupWindow.showAsDropDown(par, 0, 0);
            }
        });

        //选择文本点击
        final TextView txt_curaccount = (TextView) findViewById(FennoLorSDK.getResourceId("txt_selecter"));
        txt_curaccount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                selectPopupWindow.setWidth(par.getWidth());
                selectPopupWindow.showAsDropDown(par, 0, 0);
            }
        });

        //选择按钮点击
        final CheckBox comboBtn = (CheckBox) findViewById(FennoLorSDK.getResourceId("button_selecter"));
        comboBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                selectPopupWindow.setWidth(par.getWidth());
                selectPopupWindow.showAsDropDown(par, 0, 0);
            }
        });
        //选择框消失
        selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                comboBtn.setChecked(false);
            }
        });
    }

    /**
     * Called with a view inside an account row; getPositionForView maps it back to that row, so
     * listView and simpleAdapter from initPopuWindow must already exist. The account is removed
     * only after the confirm dialog is accepted.
     */
    public void close_cache(View view) {
        int dialogResId = FennoLorSDK.getResourceId("sdk_alert_dialog" + FennoLorSDK.getLayoutPostfix(), "layout");
        SDKAlertDialog.Builder builder = new SDKAlertDialog.Builder(this, dialogResId);
        Map<String, Object> map = (Map<String, Object>) simpleAdapter.getItem(listView.getPositionForView(view));
        final AccountKey removeKey = (AccountKey) map.get(AccountKeyTag);
        //删除提示
        builder.setAlertMessage(FennoLorSDK.getResourceString("plugin_tip_delete_left") + " " + FennoLorSDK.mAccountInfo.getShowName(removeKey) + " "
                + FennoLorSDK.getResourceString("plugin_tip_delete_right"));
        //確定删除按钮
        builder.setPositiveButton(FennoLorSDK.getResourceString("plugin_tip_sure"), new OnClickListener() {
            @Override
            public void onClick(View v) {
                int showtype = FennoLorSDK.mAccountInfo.getShowType(removeKey);
                // For show types above 4, the matching third-party platform is logged out before
                // the saved account is removed.
                if (showtype > 4) {
                    Log.e("ZLQuickLoginActivity", "will logout!");
                    int platFormType = ThirdSDKUtils.getPlatformTypeWithUserType(showtype);
                    ThirdSDKUtils.thirdLogOut(ZLQuickLoginActivity.this, platFormType);
                }
                FennoLorSDK.mAccountInfo.removeAccount(removeKey);
                // Rebuilds the rows from the SDK's account list after the removal and refreshes
                // the adapter over the same list.
                list_data.clear();
                initDataList(list_data);
                simpleAdapter.notifyDataSetChanged();
                List<AccountKey> list = FennoLorSDK.mAccountInfo.getAccountList();
                // With no accounts left there is nothing to quick-login, so the popup closes and
                // the user goes back to ZLFirstLoginActivity.
                if (list == null || list.isEmpty()) {
                    selectPopupWindow.dismiss();
                    if (FennoLorSDK.checkCurContext()) {
                        Intent intent = new Intent(ZLQuickLoginActivity.this, ZLFirstLoginActivity.class);
                        startActivity(intent);
                        FennoLorSDK.finishActivity(ZLQuickLoginActivity.this);
                    }
                    return;
                }
                // Only deleting the shown account changes the selection. For example, with saved
                // accounts A, B and C and B shown, deleting B selects A, the first remaining
                // account, while deleting A leaves B shown.
                if (removeKey.equals(curAccountKey)) {
                    setCurAccountInfo(list.get(0));
                }
            }
        });
        //取消删除按钮
        builder.setNegativeButton(FennoLorSDK.getResourceString("plugin_tip_cancel"), new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("ZLQuickLoginActivity", "click cancel btn!");
            }
        });
        SDKAlertDialog alertDialog = builder.create();
        // The dialog is not cancelled by outside touches; cancel and the negative button only log.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                Log.e("ZLQuickLoginActivity", "click onCancel btn!");
            }
        });
        alertDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The popup is dismissed here as well, so its window does not stay attached after the
        // activity is destroyed.
        FennoLorSDK.dismiss();
        if (selectPopupWindow != null) {
            selectPopupWindow.dismiss();
        }
    }

    /* 初始化数据 */
    private void initDataList(List<Map<String, Object>> list) {
        // Leaves the list unchanged when there are no saved accounts. Otherwise it appends one row
        // per account, in the SDK's order, using the plain icon variants, whereas the selector
        // uses the "select" variants.
        List<AccountKey> accountList = FennoLorSDK.mAccountInfo.getAccountList();
        if (accountList == null || accountList.isEmpty())
            return;
        for (AccountKey accountKey : accountList) {
            Map<String, Object> map = new HashMap<String, Object>();
            int showtype = FennoLorSDK.mAccountInfo.getShowType(accountKey);
            String showicon = "";
            if (showtype != 0) {
                showicon = AccountType.getShowTypeIcon(showtype);
            } else {
                showicon = AccountType.getUserTypeIcon(accountKey.getAccountType());
            }
            // The icon is stored as a drawable resource id, which SimpleAdapter binds to the row's
            // ImageView.
            map.put(LogoTag, FennoLorSDK.getResourceId(showicon, "drawable"));
            if (AccountType.isGuestUser(accountKey.getAccountType())) {
                map.put(NameTag, "" + FennoLorSDK.mAccountInfo.getShowName(accountKey));
            } else {
                map.put(NameTag, FennoLorSDK.mAccountInfo.getShowName(accountKey));
            }
            // Every row gets the same close icon; it is the view whose row close_cache later
            // finds.
            map.put(CloseTag, FennoLorSDK.getResourceId("sdk_img_icon_close", "drawable"));
            map.put(AccountKeyTag, accountKey);
            list.add(map);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch down outside the window is consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (FennoLorSDK.isOutOfBounds(this, event)) {
                return true;
            }
        }
        // Touches that are not a down event, and downs inside the window, get the default
        // handling.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results from third-party login screens so ZLThirdParty can complete the login
        // started from this screen.
        ZLThirdParty.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ZLThirdParty.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the loading dialog opened by the login button, so it does not outlive the visible
        // screen.
        FennoLorSDK.closeDailog();
    }

    /**
     * Starts a timer through TimerUtil. When it starts, all four login entries, including the SDK
     * account entry, are made not clickable; when it stops, they are clickable again. This blocks
     * repeated taps while a third-party login is starting.
     */
    private void setThridLoginStatue() {
        if (thridLoginList != null) {
            TimerUtil.startTimer(1.0f, 3.0f, new ZLTimeCallbackListener() {

                @Override
                public void onStopTimer() {
                    for (RelativeLayout relativeLayout : thridLoginList) {
                        relativeLayout.setClickable(true);
                    }
                }

                @Override
                public void onStartTimer() {
                    for (RelativeLayout relativeLayout : thridLoginList) {
                        relativeLayout.setClickable(false);
                    }
                }

                @Override
                public void onPerTimeChange() {
                }
            });
        }
    }
}
