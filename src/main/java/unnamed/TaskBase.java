/*
 * Gives Task an abstract subtype with no members of its own.
 */
package unnamed;

public abstract class TaskBase extends Task {}
