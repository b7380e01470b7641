// Stand-in for Arc's Fi: a file handle.
package arc.files;

import arc.util.ArcRuntimeException;

import java.io.File;
import java.io.IOException;

/**
 * Only a java.io.File here; Arc's Fi also has a file type, such as classpath or internal, that
 * changes where paths resolve.
 */
public class Fi{
    protected final File file;

    public Fi(File file){
        this.file = file;
    }

    public Fi(String path){
        this(new File(path));
    }

    public Fi child(String name){
        return new Fi(new File(file, name));
    }

    public File file(){
        return file;
    }

    public String path(){
        return file.getPath().replace('\\', '/');
    }

    public String name(){
        return file.getName();
    }

    public boolean exists(){
        return file.exists();
    }

    public byte[] readBytes(){
        try{
            return java.nio.file.Files.readAllBytes(file.toPath());
        }catch(IOException e){
            throw new ArcRuntimeException("Error reading file: " + this, e);
        }
    }

    public void writeBytes(byte[] bytes){
        try{
            if(file.getParentFile() != null) file.getParentFile().mkdirs();
            java.nio.file.Files.write(file.toPath(), bytes);
        }catch(IOException e){
            throw new ArcRuntimeException("Error writing file: " + this, e);
        }
    }

    @Override
    public String toString(){
        return path();
    }
}
