/*
 * Stand-in for the native lwp player (a renderer, not rebuilt here): runLwp plays nothing and
 * reports each call, its arguments and its thread through android.util.Log.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_telrara_livewallpaper_AwpNative_runLwp(
        JNIEnv *env, jclass cls, jstring path, jstring entry, jboolean flag) {
    jclass threads = (*env)->FindClass(env, "java/lang/Thread");
    jobject thread = (*env)->CallStaticObjectMethod(env, threads,
            (*env)->GetStaticMethodID(env, threads, "currentThread", "()Ljava/lang/Thread;"));
    jstring name = (*env)->CallObjectMethod(env, thread,
            (*env)->GetMethodID(env, threads, "getName", "()Ljava/lang/String;"));
    jstring texts[] = {path, entry, name};
    const char *chars[3];
    for (int i = 0; i < 3; i++) chars[i] = (*env)->GetStringUTFChars(env, texts[i], NULL);
    char message[1024];
    snprintf(message, sizeof message, "runLwp(%s, %s, %s) on %s", chars[0], chars[1], flag ? "true" : "false", chars[2]);
    for (int i = 0; i < 3; i++) (*env)->ReleaseStringUTFChars(env, texts[i], chars[i]);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    (*env)->CallStaticIntMethod(env, log,
            (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I"),
            (*env)->NewStringUTF(env, "AwpNative"), (*env)->NewStringUTF(env, message));
}
