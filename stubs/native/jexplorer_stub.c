/*
 * Stand-in for the native library of the browser (JExplorer32.dll / JExplorer64.dll), which is the
 * host's and is not rebuilt here. It holds the natives of AWTUtils that the library calls:
 * ensureWindowHooks, which has no native window to hook on this host, and the registry functions,
 * which keep their keys and values in an in-memory table of this process, compared without case as
 * the Windows registry compares them.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>

typedef struct Entry {
    char *key;
    char *name;
    char *text;      /* a string value, or NULL for a DWORD */
    jlong number;
    struct Entry *next;
} Entry;

static Entry *entries = NULL;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static char *copy(JNIEnv *env, jstring value) {
    const char *chars;
    char *result;
    if (value == NULL) {
        return strdup("");
    }
    chars = (*env)->GetStringUTFChars(env, value, NULL);
    result = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
    return result;
}

static Entry *find(const char *key, const char *name) {
    Entry *e;
    for (e = entries; e != NULL; e = e->next) {
        if (strcasecmp(e->key, key) == 0 && strcasecmp(e->name, name) == 0) {
            return e;
        }
    }
    return NULL;
}

/* Removes the entries the predicate selects; it gets the entry and the two strings given. */
static void removeWhere(int (*selects)(Entry *, const char *, const char *), const char *a, const char *b) {
    Entry **link = &entries;
    while (*link != NULL) {
        Entry *e = *link;
        if (selects(e, a, b)) {
            *link = e->next;
            free(e->key);
            free(e->name);
            free(e->text);
            free(e);
        } else {
            link = &e->next;
        }
    }
}

static int isValue(Entry *e, const char *key, const char *name) {
    return strcasecmp(e->key, key) == 0 && strcasecmp(e->name, name) == 0;
}

/* The key itself and every key below it. */
static int isUnderKey(Entry *e, const char *path, const char *unused) {
    size_t length = strlen(path);
    (void) unused;
    return strncasecmp(e->key, path, length) == 0 && (e->key[length] == '\0' || e->key[length] == '\\');
}

static void put(JNIEnv *env, jstring key, jstring name, char *text, jlong number) {
    char *k = copy(env, key);
    char *n = copy(env, name);
    Entry *e;
    pthread_mutex_lock(&lock);
    e = find(k, n);
    if (e == NULL) {
        e = calloc(1, sizeof(Entry));
        e->key = k;
        e->name = n;
        e->next = entries;
        entries = e;
    } else {
        free(k);
        free(n);
        free(e->text);
    }
    e->text = text;
    e->number = number;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_teamdev_jexplorer_internal_AWTUtils_ensureWindowHooks(JNIEnv *env, jclass cls, jlong hwnd) {
    (void) env; (void) cls; (void) hwnd;
}

JNIEXPORT void JNICALL Java_com_teamdev_jexplorer_internal_AWTUtils_registrySetString(JNIEnv *env, jclass cls, jstring key, jstring name, jstring data) {
    (void) cls;
    put(env, key, name, copy(env, data), 0);
}

JNIEXPORT void JNICALL Java_com_teamdev_jexplorer_internal_AWTUtils_registrySetDWORD(JNIEnv *env, jclass cls, jstring key, jstring name, jlong data) {
    (void) cls;
    put(env, key, name, NULL, data);
}

JNIEXPORT jstring JNICALL Java_com_teamdev_jexplorer_internal_AWTUtils_registryGetString(JNIEnv *env, jclass cls, jstring key, jstring name) {
    char *k = copy(env, key);
    char *n = copy(env, name);
    jstring result = NULL;
    Entry *e;
    (void) cls;
    pthread_mutex_lock(&lock);
    e = find(k, n);
    if (e != NULL && e->text != NULL) {
        result = (*env)->NewStringUTF(env, e->text);
    }
    pthread_mutex_unlock(&lock);
    free(k);
    free(n);
    return result;
}

JNIEXPORT jobject JNICALL Java_com_teamdev_jexplorer_internal_AWTUtils_registryGetDWORD(JNIEnv *env, jclass cls, jstring key, jstring name) {
    char *k = copy(env, key);
    char *n = copy(env, name);
    jobject result = NULL;
    Entry *e;
    (void) cls;
    pthread_mutex_lock(&lock);
    e = find(k, n);
    if (e != NULL && e->text == NULL) {
        jclass longClass = (*env)->FindClass(env, "java/lang/Long");
        jmethodID valueOf = (*env)->GetStaticMethodID(env, longClass, "valueOf", "(J)Ljava/lang/Long;");
        result = (*env)->CallStaticObjectMethod(env, longClass, valueOf, e->number);
    }
    pthread_mutex_unlock(&lock);
    free(k);
    free(n);
    return result;
}

JNIEXPORT void JNICALL Java_com_teamdev_jexplorer_internal_AWTUtils_registryDeleteKey(JNIEnv *env, jclass cls, jstring key, jstring subKey) {
    char *k = copy(env, key);
    char *s = copy(env, subKey);
    char *path = malloc(strlen(k) + strlen(s) + 2);
    (void) cls;
    strcpy(path, k);
    strcat(path, "\\");
    strcat(path, s);
    pthread_mutex_lock(&lock);
    removeWhere(isUnderKey, path, NULL);
    pthread_mutex_unlock(&lock);
    free(path);
    free(k);
    free(s);
}

JNIEXPORT void JNICALL Java_com_teamdev_jexplorer_internal_AWTUtils_registryDeleteValue(JNIEnv *env, jclass cls, jstring key, jstring name) {
    char *k = copy(env, key);
    char *n = copy(env, name);
    (void) cls;
    pthread_mutex_lock(&lock);
    removeWhere(isValue, k, n);
    pthread_mutex_unlock(&lock);
    free(k);
    free(n);
}
