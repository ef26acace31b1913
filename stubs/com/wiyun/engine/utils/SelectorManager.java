package com.wiyun.engine.utils;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the game engine's selector registry (engine not rebuilt here): the app sets
// selectors by name, the engine's side gets and invokes them.
public class SelectorManager {

    private static final SelectorManager instance = new SelectorManager();

    private final Map<String, TargetSelector> selectors = new HashMap<String, TargetSelector>();

    public static SelectorManager getInstance(){
        return instance;
    }

    public void setSelector(String name, TargetSelector selector){
        selectors.put(name, selector);
    }

    public TargetSelector getSelector(String name){
        return selectors.get(name);
    }
}
