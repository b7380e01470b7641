// Stand-in for Arc's Files: the backend's file lookup.
package arc;

import arc.files.Fi;

public interface Files{
    Fi local(String path);
}
