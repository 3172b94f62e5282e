/*
 * Lets an object hand out the function it adapts.
 */
package unnamed;

/** kotlin's FunctionAdapter: the function it stands for. */
public interface DelegateProvider {
    Delegate createDelegate();
}
