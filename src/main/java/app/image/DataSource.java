package app.image;

// DataSource: Enum defining the sources from which an image resource can be loaded.
public enum DataSource {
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
