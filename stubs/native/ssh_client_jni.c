/*
 * Stand-in for the native SSH library that SshClient binds through JNI (the maker's library can't
 * be had). Each native method of com.valmenex.termius.libtermius.SshClient is handed to the Java
 * bridge NativeSshBridge (stubs/), which does the SSH work with JSch. init() keeps the bridge's
 * per-client state in SshClient.mObj as a global reference; dispose() frees it.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdint.h>

#define BRIDGE "com/valmenex/termius/libtermius/NativeSshBridge"
#define JNI(name) JNICALL Java_com_valmenex_termius_libtermius_SshClient_##name

static jfieldID handle_field(JNIEnv *env, jobject self) {
    jclass cls = (*env)->GetObjectClass(env, self);
    return (*env)->GetFieldID(env, cls, "mObj", "J");
}

static jobject state_of(JNIEnv *env, jobject self) {
    return (jobject) (intptr_t) (*env)->GetLongField(env, self, handle_field(env, self));
}

/* Calls the bridge's static void name(Object state, <sig's other args>) */
static void call(JNIEnv *env, jobject self, const char *name, const char *sig, ...) {
    jclass bridge = (*env)->FindClass(env, BRIDGE);
    if (bridge == NULL) return;
    jmethodID method = (*env)->GetStaticMethodID(env, bridge, name, sig);
    if (method == NULL) return;
    va_list args;
    va_start(args, sig);
    (*env)->CallStaticVoidMethodV(env, bridge, method, args);
    va_end(args);
}

JNIEXPORT void JNI(init)(JNIEnv *env, jobject self) {
    jclass bridge = (*env)->FindClass(env, BRIDGE);
    if (bridge == NULL) return;
    jmethodID method = (*env)->GetStaticMethodID(env, bridge, "init", "()Ljava/lang/Object;");
    if (method == NULL) return;
    jobject state = (*env)->CallStaticObjectMethod(env, bridge, method);
    if (state == NULL) return;
    (*env)->SetLongField(env, self, handle_field(env, self), (jlong) (intptr_t) (*env)->NewGlobalRef(env, state));
}

JNIEXPORT void JNI(dispose)(JNIEnv *env, jobject self) {
    jobject state = state_of(env, self);
    if (state == NULL) return;
    call(env, self, "dispose", "(Ljava/lang/Object;)V", state);
    (*env)->SetLongField(env, self, handle_field(env, self), 0);
    (*env)->DeleteGlobalRef(env, state);
}

JNIEXPORT void JNI(close)(JNIEnv *env, jobject self, jboolean force) {
    call(env, self, "close", "(Ljava/lang/Object;Z)V", state_of(env, self), force);
}

#define FORWARD(name, type) \
    JNIEXPORT void JNI(name)(JNIEnv *env, jobject self, jobject options) { \
        call(env, self, #name, "(Ljava/lang/Object;Lcom/valmenex/termius/libtermius/SshClient$" type ";)V", \
             state_of(env, self), options); \
    }

FORWARD(connect, "ISshOptions")
FORWARD(exec, "IExecOptions")
FORWARD(interactiveExec, "IInteractiveExecOptions")
FORWARD(shell, "IShellOptions")
FORWARD(sftp, "ISftpOptions")

JNIEXPORT void JNI(portForwarding)(JNIEnv *env, jobject self, jint type, jobject options) {
    call(env, self, "portForwarding", "(Ljava/lang/Object;ILcom/valmenex/termius/libtermius/SshClient$IPortForwardingOptions;)V",
         state_of(env, self), type, options);
}
