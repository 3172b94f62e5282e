/*
 * Two untyped public fields, both mutable and null until set.
 */
package unnamed;

/** The share plug-in's activity (null when detached) and context. */
public final class ShareHolder {
    public Object activity;
    public Object context;
}
