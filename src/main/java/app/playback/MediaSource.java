/*
 * Contract for an audio source: fetchAudio delivers an AudioResult through a Kotlin Continuation,
 * with size, readiness and release.
 */
package app.playback;

import core.AudioResult;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MediaSource {
    @Nullable
    Object fetchAudio(@NotNull Continuation<? super AudioResult> continuation);

    int getSize();

    boolean isReady();

    void release();
}
