package com.wiyun.engine.sound;

// Stand-in for the game engine's audio (not rebuilt here): plays no music
public class AudioManager {

    public static void resumeBackgroundMusic(){
    }

    public static void pauseBackgroundMusic(){
    }
}
