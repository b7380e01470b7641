// Stand-in for Arc's ArcRuntimeException.
package arc.util;

public class ArcRuntimeException extends RuntimeException{
    public ArcRuntimeException(String message){
        super(message);
    }

    public ArcRuntimeException(String message, Throwable cause){
        super(message, cause);
    }
}
