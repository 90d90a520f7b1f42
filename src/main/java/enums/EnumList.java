package enums;

import kotlin.ExperimentalStdlibApi;
import kotlin.SinceKotlin;
import kotlin.WasExperimental;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.List;

/**
 * Joins List with KMappedMarker and declares no members of its own.
 */
@SinceKotlin(version = "1.9")
@WasExperimental(markerClass = ExperimentalStdlibApi.class)
public interface EnumList<E extends Enum<E>> extends List<E>, KMappedMarker {
}
