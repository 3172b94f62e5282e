/*
 * An enum with two choices: detect the container, or take the one given.
 */
package unnamed;

/** How the container format is found. */
public enum ContainerDetection {
    AUTOMATIC,
    EXPLICIT
}
