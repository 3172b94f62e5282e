/*
 * A single-method interface that maps one argument to a ResultFuture.
 */
package unnamed;

public interface Transformer 
{
	ResultFuture apply(Object arg);
}
