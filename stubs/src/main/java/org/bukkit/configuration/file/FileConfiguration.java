// Stand-in for the Bukkit API (no registry serves it): settings kept in a tree of maps, dotted paths leading into it.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class FileConfiguration {
    protected Map<String, Object> root = new LinkedHashMap<>();

    public Object get(String path){
        Object o = root;
        for(String key : path.split("\\.")){
            if(!(o instanceof Map)){
                return null;
            }
            // A nested section comes back as a raw Map here; Bukkit's get returns a
            // ConfigurationSection.
            o = ((Map<?, ?>) o).get(key);
        }
        return o;
    }

    public String getString(String path){
        Object o = get(path);
        return o == null ? null : o.toString();
    }

    public int getInt(String path){
        Object o = get(path);
        return o instanceof Number ? ((Number) o).intValue() : 0;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value){
        String[] keys = path.split("\\.");
        Map<String, Object> map = root;
        for(int i = 0; i < keys.length - 1; i++){
            Object o = map.get(keys[i]);
            if(!(o instanceof Map)){
                if(value == null){
                    return;
                }
                o = new LinkedHashMap<String, Object>();
                map.put(keys[i], o);
            }
            map = (Map<String, Object>) o;
        }
        if(value == null){
            map.remove(keys[keys.length - 1]);
        }
        else{
            map.put(keys[keys.length - 1], value);
        }
    }

    public abstract void save(File file) throws IOException;
}
