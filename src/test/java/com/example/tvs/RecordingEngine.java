package com.example.tvs;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Job;

import unnamed.BatchValues;
import unnamed.Listener;
import unnamed.Player;
import unnamed.RenderTarget;
import unnamed.SourceList;
import unnamed.StateInfo;
import unnamed.VideoCallback;
import unnamed.VideoTrack;

/**
 * An engine for the tests: it records what it is asked, fails prepare with a given exception, and
 * holds status reads (currentState) while hold is set, until release().
 */
final class RecordingEngine implements Player {
    final List<String> calls = new ArrayList<>();
    final List<Continuation<? super SourceList>> held = new ArrayList<>();
    RuntimeException failPrepare;
    Object surface;
    boolean hold;
    Listener listener;
    long position;
    boolean paused = true;

    private Object done(String call) {
        calls.add(call);
        return Unit.INSTANCE;
    }

    SourceList state() {
        return new SourceList(new StateInfo(null, 0), position, false, paused, 1.0, 1.0, null, null, null, null, 60000L, 5000L, false);
    }

    void releaseHeld() {
        for (Continuation<? super SourceList> c : new ArrayList<>(held)) {
            c.resumeWith(state());
        }
        held.clear();
    }

    @Override public Job prepareAsync() { calls.add("release"); return CompletableDeferredKt.CompletableDeferred(Unit.INSTANCE); }
    @Override public Object loadSource(SourceList source, RenderTarget channel, Continuation<? super Unit> c) { position = source.getPosition(); return done("load"); }
    @Override public Object configureAndPrepare(RenderTarget channel, Continuation<? super Unit> c) { return prepare(c); }
    @Override public Object prepare(Continuation<? super Unit> c) { if (failPrepare != null) { calls.add("prepare failed"); throw failPrepare; } return done("prepare"); }
    @Override public Object cancelPending() { return null; }
    @Override public Object play(Continuation<? super Unit> c) { paused = false; return done("play"); }
    @Override public Object seekTo(long p, Continuation<? super Unit> c) { position = p; return done("seekTo " + p); }
    @Override public Object selectAudio(String name, Continuation<? super Unit> c) { return done("selectAudio " + name); }
    @Override public Object release(Continuation<? super Unit> c) { return done("stop"); }
    @Override public Object flush(Continuation<? super Unit> c) { return done("flush"); }
    @Override public Object reset(Continuation<? super Unit> c) { return done("reset"); }
    @Override public Object prepareNext(Continuation<? super Unit> c) { return done("prepareNext"); }
    @Override public boolean isSeekable() { return true; }
    @Override public boolean isReady() { return true; }
    @Override public Object restart(Continuation<? super Unit> c) { return done("restart"); }
    @Override public Object pause(Continuation<? super Unit> c) { paused = true; return done("pause"); }
    @Override public Object setVolume(double v, Continuation<? super Unit> c) { return done("setVolume " + v); }
    @Override public Object setPlaybackSpeed(double s, Continuation<? super Unit> c) { return done("setPlaybackSpeed " + s); }
    @Override public Object setQualityLevel(int level, Continuation<? super Unit> c) { return done("setQualityLevel " + level); }
    @Override public Object setTrackSelection(BatchValues s, Continuation<? super Unit> c) { return done("setTrackSelection"); }
    @Override public Object attachView(Continuation<? super Unit> c) { return done("attachView"); }
    @Override public Object currentState(Continuation<? super SourceList> c) {
        if (hold) {
            held.add(c);
            return IntrinsicsKt.getCOROUTINE_SUSPENDED();
        }
        return state();
    }
    @Override public void setListener(Listener l) { listener = l; }
    @Override public Object selectSubtitle(String track, Continuation<? super Unit> c) { return done("selectSubtitle " + track); }
    @Override public Object getSurfaceInfo() { return surface; }
    @Override public Object setVideoTrack(VideoTrack track, long time, VideoCallback callback) { return null; }
}
