package app.collections;

/**
 * Where a ComputingIterator stands between computeNext calls.
 */
public enum State {
    Ready, NotReady, Done, Failed
}
