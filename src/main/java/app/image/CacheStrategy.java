package app.image;

// CacheStrategy: Enum defining the sources from which an image resource can be loaded.
public enum CacheStrategy {
	/**
	 * The declaration order fixes each constant's ordinal(), so reordering changes ordinal-based
	 * uses.
	 */
	LOCAL,
	REMOTE,
	DATA_DISK_CACHE,
	RESOURCE_DISK_CACHE,
	MEMORY_CACHE
}
