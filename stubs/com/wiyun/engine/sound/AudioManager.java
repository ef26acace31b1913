package com.wiyun.engine.sound;

// Stand-in for the game engine's audio (not rebuilt here): plays no music, a flag keeps its state
public class AudioManager {

    private static boolean backgroundMusicPlaying;

    public static void resumeBackgroundMusic(){
        backgroundMusicPlaying = true;
    }

    public static void pauseBackgroundMusic(){
        backgroundMusicPlaying = false;
    }
}
