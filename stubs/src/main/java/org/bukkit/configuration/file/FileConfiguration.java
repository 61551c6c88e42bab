// Stand-in of the Bukkit API, not the real one.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Values under dotted paths in nested maps, read from and written to YAML. */
public class FileConfiguration {
	private Map<String, Object> root = new LinkedHashMap<String, Object>();

	public void load(File file) throws IOException {
		try (Reader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
			Map<String, Object> loaded = new Yaml().load(in);
			root = loaded == null ? new LinkedHashMap<String, Object>() : loaded;
		}
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer out = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(root, out);
		}
	}

	/** The map that holds the path's last key, made on the way when create is set, else null. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> section(String[] keys, boolean create) {
		Map<String, Object> map = root;
		for (int i = 0; i < keys.length - 1 && map != null; i++) {
			Object next = map.get(keys[i]);
			if (!(next instanceof Map) && create) {
				next = new LinkedHashMap<String, Object>();
				map.put(keys[i], next);
			}
			map = next instanceof Map ? (Map<String, Object>) next : null;
		}
		return map;
	}

	public Object get(String path) {
		String[] keys = path.split("\\.");
		Map<String, Object> map = section(keys, false);
		return map == null ? null : map.get(keys[keys.length - 1]);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		// A null value is stored under its key here, while Bukkit's set with null removes the key.
		section(keys, true).put(keys[keys.length - 1], value);
	}
}
