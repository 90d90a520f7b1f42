package s2;

import kotlin.coroutines.CoroutineContext;

/**
 * The context a continuation runs in.
 */
public interface g extends CoroutineContext {
}
