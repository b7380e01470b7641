// Stub-only helper: the lines the stand-ins record of what they were asked to draw or handle.
package stubs;

import java.util.ArrayList;
import java.util.List;

public final class Recorder {
    private static final List<String> LINES = new ArrayList<>();

    private Recorder() {
    }

    public static synchronized void record(String line) {
        LINES.add(line);
    }

    public static synchronized List<String> drain() {
        List<String> lines = List.copyOf(LINES);
        LINES.clear();
        return lines;
    }
}
