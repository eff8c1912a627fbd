/*
 * Stand-in for the game's native library (libcocos2dlua.so): the native side of com.k3k.lib.base.Helper.
 * Settings are Java system properties named "section.key"; responses are printed on System.out, as the game
 * receiving them; there are no downloaded patches and no GL renderer.
 */
#include <jni.h>
#include <stdio.h>

static void println(JNIEnv *env, jstring message)
{
    jclass systemClass = (*env)->FindClass(env, "java/lang/System");
    jfieldID outField = (*env)->GetStaticFieldID(env, systemClass, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, systemClass, outField);
    jclass streamClass = (*env)->GetObjectClass(env, out);
    jmethodID printlnMethod = (*env)->GetMethodID(env, streamClass, "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, printlnMethod, message);
}

JNIEXPORT jstring JNICALL Java_com_k3k_lib_base_Helper_nativeGetStringForKey(
        JNIEnv *env, jclass clazz, jstring section, jstring key, jstring defaultValue)
{
    char name[512];
    const char *sectionChars = (*env)->GetStringUTFChars(env, section, NULL);
    const char *keyChars = (*env)->GetStringUTFChars(env, key, NULL);
    snprintf(name, sizeof(name), "%s.%s", sectionChars, keyChars);
    (*env)->ReleaseStringUTFChars(env, section, sectionChars);
    (*env)->ReleaseStringUTFChars(env, key, keyChars);

    jclass systemClass = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, systemClass, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, systemClass, getProperty,
            (*env)->NewStringUTF(env, name), defaultValue);
}

JNIEXPORT jstring JNICALL Java_com_k3k_lib_base_Helper_nativeGetPatchDirectory(
        JNIEnv *env, jclass clazz, jstring appVersion)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNICALL Java_com_k3k_lib_base_Helper_nativeSendSDKResponse(
        JNIEnv *env, jclass clazz, jstring message)
{
    println(env, message);
}

JNIEXPORT void JNICALL Java_com_k3k_lib_base_Helper_nativeSendDeviceResponse(
        JNIEnv *env, jclass clazz, jstring message)
{
    println(env, message);
}

JNIEXPORT jstring JNICALL Java_com_k3k_lib_base_Helper_nativeGetGLRenderer(
        JNIEnv *env, jclass clazz)
{
    return (*env)->NewStringUTF(env, "cocos2dlua stand-in renderer");
}
