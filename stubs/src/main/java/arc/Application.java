// Stand-in for Arc's Application: the backend's application, with its listeners.
package arc;

import arc.struct.Seq;

public interface Application{
    Seq<ApplicationListener> getListeners();

    default void addListener(ApplicationListener listener){
        synchronized(getListeners()){
            getListeners().add(listener);
        }
    }

    /** Per-frame work every backend shares: saves changed settings. */
    default void defaultUpdate(){
        if(Core.settings != null) Core.settings.autosave();
    }

    ApplicationType getType();

    String getClipboardText();

    void setClipboardText(String text);

    void post(Runnable runnable);

    void exit();

    enum ApplicationType{
        desktop, headless
    }
}
