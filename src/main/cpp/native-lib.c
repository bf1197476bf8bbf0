#include <jni.h>

/* The web-pull API key, given at build time: mvn ... -Dwebpull.api.key=KEY */
#ifndef WEBPULL_API_KEY
#define WEBPULL_API_KEY ""
#endif

JNIEXPORT jstring JNICALL
Java_com_dalrevio_wallpapermodder_fragment_GalleryWebPullFragment_getWebPullApiKey(JNIEnv *env, jobject thiz) {
	return (*env)->NewStringUTF(env, WEBPULL_API_KEY);
}
