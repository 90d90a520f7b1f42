package enums;

import annotation.ExperimentalApi;
import annotation.PreviouslyExperimental;
import annotation.SinceVersion;

import markers.MappedMarker;

import java.util.List;

/**
 * Joins List with MappedMarker and declares no members of its own.
 */
@SinceVersion(version = "1.9")
@PreviouslyExperimental(markerClass = ExperimentalApi.class)
public interface EnumList<E extends Enum<E>> extends List<E>, MappedMarker {
}
