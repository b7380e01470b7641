package com.github.renvevik.arc.examples;

import com.github.renvevik.arc.script.ScriptEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.mozilla.javascript.Context;

/**
 * Reads lines from standard input: the host's commands, and any other line as JavaScript whose
 * result or error is printed.
 */
final class Console {
    interface Host {
        /** Runs a command; false when the line is no command of this host. */
        boolean command(String[] words) throws Exception;

        boolean stopped();
    }

    private Console() {
    }

    static void run(Host host) throws IOException {
        ScriptEnvironment scripts = new ScriptEnvironment(System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; !host.stopped() && (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            try {
                if (!host.command(line.trim().split("\\s+"))) {
                    String source = line;
                    System.out.println("=> " + scripts.withContext(context -> Context.toString(scripts.evaluate(source, "console.js"))));
                }
            } catch (Exception error) {
                System.out.println("error: " + error.getMessage());
            }
        }
    }
}
