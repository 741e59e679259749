// Stand-in for Bukkit's FileConfiguration: config.yml, read and written with SnakeYAML.
package org.bukkit.configuration.file;

import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration{
	/**
	 * Keys are top-level only, unlike Bukkit, where dots in a path reach nested sections.
	 */
	private final Map<String, Object> values;

	public FileConfiguration(String yaml){ values = new Yaml().load(yaml); }

	public List<String> getStringList(String path){ return (List<String>)values.getOrDefault(path, new ArrayList<>()); }
	public String getString(String path){ return Objects.toString(values.get(path), null); }
	public boolean getBoolean(String path){ return Boolean.TRUE.equals(values.get(path)); }
	public void set(String path, Object value){ values.put(path, value); }
	public String saveToString(){ return new Yaml().dump(values); }
}
