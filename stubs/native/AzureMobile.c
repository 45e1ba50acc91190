/*
 * Stand-in for the game engine's native library libAzureMobile.so (Unity and the game's C++ code
 * are a host, not rebuilt here). It exports the natives of the project's own classes:
 * - NXBiLogUtil: the Notify* calls keep their values; the UploadLog* calls build one BI line
 *   from the log code, the ext values and the kept values, and hand it to
 *   UploadLog.getInstance().logMsg(line). The line is "key=value" pairs joined by '&'.
 * - the onAction callbacks of the classes that call the game back hand the event to the
 *   game's scripts, stood in for by com.unity3d.player.GameScripts.receive(source, event, params).
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <time.h>

#define FIELD 256

static int plat_type, channel, sub_channel, role_level;
static char user_id[FIELD], server_id[FIELD], role_id[FIELD], module_name[FIELD], host_name[FIELD],
    bi_version[FIELD], app_version[FIELD], url[FIELD], game_id[FIELD];

static void keep(JNIEnv *env, jstring value, char *field)
{
    field[0] = 0;
    if (value == NULL)
        return;
    const char *s = (*env)->GetStringUTFChars(env, value, NULL);
    snprintf(field, FIELD, "%s", s);
    (*env)->ReleaseStringUTFChars(env, value, s);
}

static void upload(JNIEnv *env, jstring code, jstring *ext, int ext_count, int device_active)
{
    char value[FIELD], line[4096];
    keep(env, code, value);
    int n = snprintf(line, sizeof line,
        "logcode=%s&gameid=%s&time=%ld&plattype=%d&channel=%d&subchannel=%d&userid=%s&serverid=%s"
        "&roleid=%s&rolelevel=%d&module=%s&host=%s&biversion=%s&appversion=%s&deviceactive=%d",
        value, game_id, (long)time(NULL), plat_type, channel, sub_channel, user_id, server_id,
        role_id, role_level, module_name, host_name, bi_version, app_version, device_active);
    for (int i = 0; i < ext_count && n < (int)sizeof line; i++) {
        keep(env, ext[i], value);
        n += snprintf(line + n, sizeof line - n, "&ext%d=%s", i + 1, value);
    }
    jclass cls = (*env)->FindClass(env, "com/fennolor/sdk/bilog/UploadLogLib/UploadLog");
    if (cls == NULL)
        return;
    jmethodID get = (*env)->GetStaticMethodID(env, cls, "getInstance",
        "()Lcom/fennolor/sdk/bilog/UploadLogLib/UploadLog;");
    jmethodID log = (*env)->GetMethodID(env, cls, "logMsg", "(Ljava/lang/String;)V");
    jobject instance = (*env)->CallStaticObjectMethod(env, cls, get);
    jstring msg = (*env)->NewStringUTF(env, line);
    (*env)->CallVoidMethod(env, instance, log, msg);
}

/* hands one event to the game's scripts */
static void game_event(JNIEnv *env, const char *source, jstring event, jobject params)
{
    jclass cls = (*env)->FindClass(env, "com/unity3d/player/GameScripts");
    if (cls == NULL)
        return;
    jmethodID receive = (*env)->GetStaticMethodID(env, cls, "receive",
        "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V");
    (*env)->CallStaticVoidMethod(env, cls, receive, (*env)->NewStringUTF(env, source), event, params);
}

#define BILOG(name) JNICALL Java_com_fennolor_nx_bilogutil_NXBiLogUtil_##name

JNIEXPORT void BILOG(NotifyPlatTypeAndChannel)(JNIEnv *env, jclass c, jint p, jint ch) { plat_type = p; channel = ch; }
JNIEXPORT void BILOG(NotifyUserId)(JNIEnv *env, jclass c, jstring v) { keep(env, v, user_id); }
JNIEXPORT void BILOG(NotifyServerId)(JNIEnv *env, jclass c, jstring v) { keep(env, v, server_id); }
JNIEXPORT void BILOG(NotifyRoleId)(JNIEnv *env, jclass c, jstring v) { keep(env, v, role_id); }
JNIEXPORT void BILOG(NotifyRoleLevel)(JNIEnv *env, jclass c, jint v) { role_level = v; }
JNIEXPORT void BILOG(NotifyModuleName)(JNIEnv *env, jclass c, jstring v) { keep(env, v, module_name); }
JNIEXPORT void BILOG(NotifySubChannelID)(JNIEnv *env, jclass c, jint v) { sub_channel = v; }
JNIEXPORT void BILOG(NotifyHostName)(JNIEnv *env, jclass c, jstring v) { keep(env, v, host_name); }
JNIEXPORT void BILOG(NotifyBiVersion)(JNIEnv *env, jclass c, jstring v) { keep(env, v, bi_version); }
JNIEXPORT void BILOG(NotifyAppVersionCode)(JNIEnv *env, jclass c, jstring v) { keep(env, v, app_version); }

/* the cache of the player's values (user, server, role) */
JNIEXPORT void BILOG(NotifyClearCache)(JNIEnv *env, jclass c)
{
    user_id[0] = server_id[0] = role_id[0] = 0;
    role_level = 0;
}

JNIEXPORT jboolean BILOG(Init)(JNIEnv *env, jclass c, jstring u, jstring fixed_ip, jstring g)
{
    keep(env, u, url);
    keep(env, g, game_id);
    return JNI_TRUE;
}

JNIEXPORT void BILOG(UnInit)(JNIEnv *env, jclass c)
{
    url[0] = game_id[0] = module_name[0] = host_name[0] = bi_version[0] = app_version[0] = 0;
    plat_type = channel = sub_channel = 0;
    BILOG(NotifyClearCache)(env, c);
}

JNIEXPORT void BILOG(UploadLogByLogCode)(JNIEnv *env, jclass c, jstring code) { upload(env, code, NULL, 0, 0); }
JNIEXPORT void BILOG(UploadLogByLogCodeWithDeviceactive)(JNIEnv *env, jclass c, jstring code) { upload(env, code, NULL, 0, 1); }

JNIEXPORT void BILOG(UploadLogByLogCodeAndExtMsg)(JNIEnv *env, jclass c, jstring code, jstring e1, jstring e2)
{
    jstring ext[] = { e1, e2 };
    upload(env, code, ext, 2, 0);
}

JNIEXPORT void BILOG(UploadLogByLogCodeAndExtInfoWithDeviceactive)(JNIEnv *env, jclass c, jstring code, jstring e1, jstring e2)
{
    jstring ext[] = { e1, e2 };
    upload(env, code, ext, 2, 1);
}

JNIEXPORT void BILOG(UploadLogUpdateInfo)(JNIEnv *env, jclass c, jstring code, jstring e1, jstring e2,
    jstring e3, jstring e4, jstring e5)
{
    jstring ext[] = { e1, e2, e3, e4, e5 };
    upload(env, code, ext, 5, 0);
}

/* CInterface and ZLUtility: the unisdk's answers to the game */
JNIEXPORT void JNICALL Java_com_fennolor_sdk_CInterface_CInterface_onSDKAction(JNIEnv *env, jclass c, jstring event, jobject params)
{
    game_event(env, "unisdk", event, params);
}

JNIEXPORT void JNICALL Java_com_fennolor_ZLUtility_ZLUtility_onAction(JNIEnv *env, jclass c, jstring event, jobject params)
{
    game_event(env, "zlutility", event, params);
}


/* LBSLuaInterface: map and UI events */
JNIEXPORT void JNICALL Java_com_fennolor_util_lbs_actions_LBSLuaInterface_onAction(JNIEnv *env, jclass c,
    jstring event, jobject params)
{
    game_event(env, "lbs", event, params);
}


/* LiveInterface: live events */
JNIEXPORT void JNICALL Java_com_fennolor_util_live_LiveInterface_onAction(JNIEnv *env, jclass c, jstring event, jobject params)
{
    game_event(env, "live", event, params);
}

