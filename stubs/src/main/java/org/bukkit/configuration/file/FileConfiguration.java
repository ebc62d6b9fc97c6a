//Stand-in for the Bukkit API (no registry here serves it): only what the plug-in calls.
package org.bukkit.configuration.file;

import java.util.HashMap;
import java.util.Map;

//Top-level settings read from YAML; a missing key reads 0.
public class FileConfiguration {
	private final Map<String, Object> values = new HashMap<String, Object>();

	public void addAll(Map<String, Object> more){
		if(more != null)
			values.putAll(more);
	}
	public int getInt(String path){
		return getNumber(path).intValue();
	}
	public double getDouble(String path){
		return getNumber(path).doubleValue();
	}
	public long getLong(String path){
		return getNumber(path).longValue();
	}
	private Number getNumber(String path){
		return values.get(path) instanceof Number ? (Number) values.get(path) : 0;
	}
}
