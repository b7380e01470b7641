package com.github.renvevik.arc.examples;

/**
 * A JavaScript console over ScriptEnvironment: each line is run and its result or error printed.
 */
public final class ScriptConsoleExample {
    public static void main(String[] args) throws Exception {
        Console.run(new Console.Host() {
            @Override
            public boolean command(String[] words) {
                return false;
            }

            @Override
            public boolean stopped() {
                return false;
            }
        });
    }
}
