// Stand-in for Arc's Settings: typed values saved to and loaded from the data directory.
package arc;

import arc.files.Fi;
import arc.util.ArcRuntimeException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class Settings{
    private final Map<String, Object> values = new LinkedHashMap<>();
    private Fi dataDirectory;
    private boolean modified;

    public void setDataDirectory(Fi directory){
        dataDirectory = directory;
    }

    public Fi getDataDirectory(){
        return dataDirectory;
    }

    public Fi getSettingsFile(){
        return dataDirectory.child("settings.bin");
    }

    public synchronized void load(){
        values.clear();
        Fi file = getSettingsFile();
        if(file.exists()){
            try(DataInputStream in = new DataInputStream(new ByteArrayInputStream(file.readBytes()))){
                for(int count = in.readInt(); count > 0; count--){
                    String name = in.readUTF();
                    values.put(name, switch(in.readByte()){
                        case 0 -> in.readBoolean();
                        case 1 -> in.readInt();
                        case 2 -> in.readLong();
                        case 3 -> in.readFloat();
                        case 4 -> in.readDouble();
                        default -> in.readUTF();
                    });
                }
            }catch(IOException e){
                throw new ArcRuntimeException("Error loading settings", e);
            }
        }
        modified = false;
    }

    public synchronized void autosave(){
        if(modified) forceSave();
    }

    public synchronized void forceSave(){
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try(DataOutputStream out = new DataOutputStream(bytes)){
            out.writeInt(values.size());
            for(Map.Entry<String, Object> entry : values.entrySet()){
                out.writeUTF(entry.getKey());
                switch(entry.getValue()){
                    case Boolean b -> { out.writeByte(0); out.writeBoolean(b); }
                    case Integer i -> { out.writeByte(1); out.writeInt(i); }
                    case Long l -> { out.writeByte(2); out.writeLong(l); }
                    case Float f -> { out.writeByte(3); out.writeFloat(f); }
                    case Double d -> { out.writeByte(4); out.writeDouble(d); }
                    default -> { out.writeByte(5); out.writeUTF(entry.getValue().toString()); }
                }
            }
        }catch(IOException e){
            throw new ArcRuntimeException("Error saving settings", e);
        }
        getSettingsFile().writeBytes(bytes.toByteArray());
        modified = false;
    }

    public synchronized void put(String name, Object value){
        // Any Number passes, Double included, but byte[] does not; Arc's put accepts only Float,
        // Integer, Long, Boolean, String and byte[].
        if(!(value instanceof Boolean || value instanceof Number || value instanceof String)){
            throw new IllegalArgumentException("Invalid object stored: " + value);
        }
        values.put(name, value);
        modified = true;
    }

    public synchronized Object get(String name, Object def){
        return values.getOrDefault(name, def);
    }

    public String getString(String name, String def){
        return String.valueOf(get(name, def));
    }

    public int getInt(String name, int def){
        return ((Number)get(name, def)).intValue();
    }
}
