/*
 * Names the three playback states: playing, paused and stopped.
 */
package com.mivorio.dev649829.app725264;

public final class AudioState {
    public enum PlaybackState { Playing, Paused, Stopped }
}
