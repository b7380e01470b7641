// Stand-in for Arc's Log: formatted lines on standard output.
package arc.util;

public class Log{
    public static void info(String text, Object... args){
        System.out.println("[I] " + (args.length == 0 ? text : String.format(text, args)));
    }
}
