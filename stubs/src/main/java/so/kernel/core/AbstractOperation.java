// Stand-in for the host framework: an operation that a user may run.
package so.kernel.core;

public abstract class AbstractOperation {
}
