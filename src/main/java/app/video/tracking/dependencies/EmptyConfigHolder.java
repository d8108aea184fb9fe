/*
 * Declares an empty class with no fields or methods.
 */
package app.video.tracking.dependencies;

public final class EmptyConfigHolder {
}
