// Stand-in for Arc's Log: formatted lines on standard output.
package arc.util;

public class Log{
    public static void info(String text, Object... args){
        System.out.println("[I] " + (args.length == 0 ? text : String.format(text, args)));
    }

    public static void warn(String text, Object... args){
        System.out.println("[W] " + (args.length == 0 ? text : String.format(text, args)));
    }

    public static void err(Throwable error){
        System.out.println("[E] " + error);
    }
}
