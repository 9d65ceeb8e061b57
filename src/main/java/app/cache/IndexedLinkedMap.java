package app.cache;

import java.util.HashMap;

/**
 * A {@link LinkedMap} that looks up linked nodes by key through a hash map.
 */
public final class IndexedLinkedMap extends LinkedMap {

	public final HashMap nodesByKey = new HashMap();

	@Override
	public final LinkedNode getNode(Object key) {
		// Constant-time lookup replaces the list walk; a key absent from nodesByKey counts as
		// missing.
		return (LinkedNode) nodesByKey.get(key);
	}

	@Override
	public final Object remove(Object key) {
		// super.remove finds the node through getNode, so the index entry is dropped only
		// afterwards.
		Object value = super.remove(key);
		nodesByKey.remove(key);
		return value;
	}
}
