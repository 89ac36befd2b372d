/*
 * Stand-in for the app's native chord extractor, the library "native-lib" (not in the first
 * commit). It takes mono 16-bit PCM, cuts it into windows, measures in each window the strength of
 * the twelve pitch classes (a chroma vector, from Goertzel filters on the notes C3..B6), matches
 * it against the 24 major and minor triads, and reports a chord change once a new chord has held
 * for two windows. Quiet windows are "N" (no chord).
 *
 * Results are text, one chord change a line: "seconds.hundredths chord\n", e.g. "2.05 Am\n".
 * extractorInit(sampleRate, minBufferSize): starts an analysis in windows of minBufferSize bytes;
 *   returns "" or an error message.
 * extractorProcess(ptr, data, size): feeds size bytes from data[ptr]; returns the changes found.
 * extractorFinish(): ends the analysis; returns the change still pending.
 * The entry points are exported for SoundFile, which calls them, and EvsaDexEditActivity, which
 * declares them too. Built by the pom with the machine's gcc (plain C, no architecture flags).
 */
#include <jni.h>
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#ifndef M_PI
#define M_PI 3.14159265358979323846
#endif

#define NO_CHORD 24
#define LOW_NOTE 48   /* C3 */
#define HIGH_NOTE 95  /* B6 */
#define SILENCE 30.0  /* RMS below which a window has no chord */

static const char *NOTE_NAMES[12] = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};

static struct {
    int active;
    float rate;
    int window;           /* samples per window */
    short *buffer;
    int fill;
    long long start;      /* first sample of the window being filled */
    int current;          /* chord reported last, -1 before the first */
    int candidate;
    int held;             /* windows the candidate has held */
    long long candidateStart;
    char *out;
    size_t outLength, outSize;
} st;

static void emit(int chord, long long start) {
    char line[32];
    long long hundredths = (long long) (start * 100.0 / st.rate + 0.5);
    int n = snprintf(line, sizeof line, "%lld.%02lld %s%s\n", hundredths / 100, hundredths % 100,
                     chord == NO_CHORD ? "N" : NOTE_NAMES[chord % 12], chord >= 12 && chord < NO_CHORD ? "m" : "");
    if (st.outLength + n + 1 > st.outSize) {
        st.outSize = (st.outLength + n + 1) * 2;
        st.out = realloc(st.out, st.outSize);
    }
    memcpy(st.out + st.outLength, line, n + 1);
    st.outLength += n;
}

/* The best chord of the full window: 0-11 major on C..B, 12-23 minor, NO_CHORD */
static int classify(void) {
    double chroma[12] = {0}, energy = 0, total = 0, best = -1;
    int i, note, chord = NO_CHORD;
    for (i = 0; i < st.window; i++) {
        energy += (double) st.buffer[i] * st.buffer[i];
    }
    if (sqrt(energy / st.window) < SILENCE) {
        return NO_CHORD;
    }
    for (note = LOW_NOTE; note <= HIGH_NOTE; note++) {
        double freq = 440.0 * pow(2.0, (note - 69) / 12.0);
        double coeff, s1 = 0, s2 = 0, power;
        if (freq >= st.rate * 0.45) {
            break;
        }
        coeff = 2.0 * cos(2.0 * M_PI * freq / st.rate);
        for (i = 0; i < st.window; i++) {
            double hann = 0.5 - 0.5 * cos(2.0 * M_PI * i / st.window);
            double s0 = st.buffer[i] * hann + coeff * s1 - s2;
            s2 = s1;
            s1 = s0;
        }
        power = s1 * s1 + s2 * s2 - coeff * s1 * s2;
        chroma[note % 12] += sqrt(power > 0 ? power : 0);
    }
    for (i = 0; i < 12; i++) {
        total += chroma[i];
    }
    if (total <= 0) {
        return NO_CHORD;
    }
    for (i = 0; i < 24; i++) {
        int root = i % 12, third = i < 12 ? 4 : 3;
        double score = chroma[root] + chroma[(root + third) % 12] + chroma[(root + 7) % 12];
        if (score > best) {
            best = score;
            chord = i;
        }
    }
    return chord;
}

static void decide(int chord, long long start) {
    if (chord == st.current) {
        st.candidate = -1;
        st.held = 0;
        return;
    }
    if (chord != st.candidate) {
        st.candidate = chord;
        st.held = 0;
        st.candidateStart = start;
    }
    if (++st.held >= 2) {
        emit(chord, st.candidateStart);
        st.current = chord;
        st.candidate = -1;
        st.held = 0;
    }
}

static jstring takeOutput(JNIEnv *env) {
    jstring result = (*env)->NewStringUTF(env, st.out ? st.out : "");
    st.outLength = 0;
    if (st.out) {
        st.out[0] = 0;
    }
    return result;
}

static jstring init(JNIEnv *env, jfloat sampleRate, jint minBufferSize) {
    if (sampleRate <= 0 || minBufferSize < 2) {
        return (*env)->NewStringUTF(env, "Bad sample rate or buffer size");
    }
    free(st.buffer);
    st.active = 1;
    st.rate = sampleRate;
    st.window = minBufferSize / 2;
    st.buffer = malloc(sizeof(short) * st.window);
    st.fill = 0;
    st.start = 0;
    st.current = -1;
    st.candidate = -1;
    st.held = 0;
    st.outLength = 0;
    if (!st.buffer) {
        st.active = 0;
        return (*env)->NewStringUTF(env, "Out of memory");
    }
    return (*env)->NewStringUTF(env, "");
}

static jstring process(JNIEnv *env, jint ptr, jbyteArray data, jint size) {
    jsize length;
    jbyte *bytes;
    int i;
    if (!st.active || data == NULL) {
        return (*env)->NewStringUTF(env, "");
    }
    length = (*env)->GetArrayLength(env, data);
    if (ptr < 0 || size < 0 || ptr > length || size > length - ptr) {
        return (*env)->NewStringUTF(env, "");
    }
    bytes = (*env)->GetByteArrayElements(env, data, NULL);
    for (i = ptr; i + 1 < ptr + size; i += 2) {
        st.buffer[st.fill++] = (short) (((unsigned char) bytes[i]) + bytes[i + 1] * 256);
        if (st.fill == st.window) {
            decide(classify(), st.start);
            st.start += st.window;
            st.fill = 0;
        }
    }
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return takeOutput(env);
}

static jstring finish(JNIEnv *env) {
    jstring result;
    if (st.active && st.current < 0 && st.candidate >= 0) {
        emit(st.candidate, st.candidateStart); /* a song shorter than two windows */
    }
    result = takeOutput(env);
    free(st.buffer);
    st.buffer = NULL;
    st.active = 0;
    return result;
}

#define EXPORT(cls) \
    JNIEXPORT jstring JNICALL Java_##cls##_extractorInit(JNIEnv *env, jclass c, jfloat rate, jint minBufferSize) { \
        return init(env, rate, minBufferSize); \
    } \
    JNIEXPORT jstring JNICALL Java_##cls##_extractorProcess(JNIEnv *env, jclass c, jint ptr, jbyteArray data, jint size) { \
        return process(env, ptr, data, size); \
    } \
    JNIEXPORT jstring JNICALL Java_##cls##_extractorFinish(JNIEnv *env, jclass c) { \
        return finish(env); \
    }

EXPORT(com_rendavio_evsadex_soundfile_SoundFile)
EXPORT(com_rendavio_evsadex_EvsaDexEditActivity)
