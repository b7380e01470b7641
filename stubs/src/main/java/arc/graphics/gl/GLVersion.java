// Stand-in for Arc's GLVersion: what a backend reports of its renderer.
package arc.graphics.gl;

import arc.Application;

public class GLVersion{
    public final Application.ApplicationType type;
    public final String versionString, vendorString, rendererString;

    public GLVersion(Application.ApplicationType type, String versionString, String vendorString, String rendererString){
        this.type = type;
        this.versionString = versionString;
        this.vendorString = vendorString;
        this.rendererString = rendererString;
    }
}
