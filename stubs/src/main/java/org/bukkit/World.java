// Stand-in of the Bukkit API, not the real one.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public class World {
	public final List<Object> entities = new ArrayList<Object>();

	/**
	 * The location is ignored here; Bukkit spawns the entity at it.
	 */
	public <T> T spawn(Location location, Class<T> type) {
		try {
			T entity = type.getConstructor().newInstance();
			entities.add(entity);
			System.out.println("spawned " + type.getSimpleName());
			return entity;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
