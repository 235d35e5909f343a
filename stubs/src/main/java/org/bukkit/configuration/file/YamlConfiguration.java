// Stand-in for the Bukkit API (no registry serves it): settings read from and written to a YAML file by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.bukkit.Location;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.AbstractConstruct;
import org.yaml.snakeyaml.constructor.Constructor;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.SequenceNode;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Representer;
import standin.StandInServer;

public class YamlConfiguration extends FileConfiguration {
    /** A Location is written as its coordinates under this tag; it lies in the server's one world. */
    private static final Tag LOCATION = new Tag("!Location");

    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file){
        YamlConfiguration cfg = new YamlConfiguration();
        if(file.exists()){
            // Unreadable or invalid YAML throws out of this method; Bukkit's loadConfiguration
            // logs such failures and returns the empty configuration instead.
            try {
                Object o = yaml().load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                if(o instanceof Map){
                    cfg.root = (Map<String, Object>) o;
                }
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
        return cfg;
    }

    @Override
    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.write(file.toPath(), yaml().dump(root).getBytes(StandardCharsets.UTF_8));
    }

    private static Yaml yaml(){
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Representer representer = new Representer(options) {{
            representers.put(Location.class, data -> {
                Location l = (Location) data;
                return representSequence(LOCATION, Arrays.asList(l.getX(), l.getY(), l.getZ()), DumperOptions.FlowStyle.FLOW);
            });
        }};
        Constructor constructor = new Constructor(new LoaderOptions()) {{
            yamlConstructors.put(LOCATION, new AbstractConstruct() {
                public Object construct(Node node){
                    List<?> xyz = constructSequence((SequenceNode) node);
                    return new Location(StandInServer.WORLD, (Double) xyz.get(0), (Double) xyz.get(1), (Double) xyz.get(2));
                }
            });
        }};
        return new Yaml(constructor, representer, options);
    }
}
