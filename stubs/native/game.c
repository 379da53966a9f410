/* Stand-in for the game's native side (libgame.so): implements Utils.payBackAction.
 * Each call is recorded in the system property "game.payBackAction" as
 * "resultCode,billingIndex@threadName", so that Java can see it. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_dalvorio_Utils_Utils_payBackAction(JNIEnv *env, jclass cls,
		jstring resultCode, jstring billingIndex) {
	jclass threadClass = (*env)->FindClass(env, "java/lang/Thread");
	jobject thread = (*env)->CallStaticObjectMethod(env, threadClass,
			(*env)->GetStaticMethodID(env, threadClass, "currentThread", "()Ljava/lang/Thread;"));
	jstring threadName = (jstring) (*env)->CallObjectMethod(env, thread,
			(*env)->GetMethodID(env, threadClass, "getName", "()Ljava/lang/String;"));

	const char *result = (*env)->GetStringUTFChars(env, resultCode, NULL);
	const char *index = (*env)->GetStringUTFChars(env, billingIndex, NULL);
	const char *name = (*env)->GetStringUTFChars(env, threadName, NULL);
	char call[512];
	snprintf(call, sizeof call, "%s,%s@%s", result, index, name);
	(*env)->ReleaseStringUTFChars(env, resultCode, result);
	(*env)->ReleaseStringUTFChars(env, billingIndex, index);
	(*env)->ReleaseStringUTFChars(env, threadName, name);

	jclass systemClass = (*env)->FindClass(env, "java/lang/System");
	jmethodID setProperty = (*env)->GetStaticMethodID(env, systemClass, "setProperty",
			"(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	(*env)->CallStaticObjectMethod(env, systemClass, setProperty,
			(*env)->NewStringUTF(env, "game.payBackAction"), (*env)->NewStringUTF(env, call));
}
