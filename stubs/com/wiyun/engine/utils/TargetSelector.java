package com.wiyun.engine.utils;

import java.lang.reflect.Method;
import java.util.Arrays;

// Stand-in for the game engine's selector (engine not rebuilt here): a target's method named by a
// string, "name" with no parameters or "name(int)" with an int one, called by reflection.
public class TargetSelector {

    private final Object target;
    private final String method;
    private final Object[] values;

    public TargetSelector(Object target, String method, Object... values){
        this.target = target;
        this.method = method;
        this.values = values;
    }

    // Calls the method with as many of the given arguments, or else of the values, as it takes.
    public Object invoke(Object... args){
        String[] parts = method.split("[(),]");
        Class<?>[] types = new Class<?>[parts.length - 1];
        Arrays.fill(types, int.class);
        try{
            Method m = target.getClass().getMethod(parts[0], types);
            return m.invoke(target, Arrays.copyOf(args.length > 0 ? args : values, types.length));
        }catch (ReflectiveOperationException e){
            throw new RuntimeException(method, e);
        }
    }
}
