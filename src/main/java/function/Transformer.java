/*
 * Declares a one-argument function type returning R.
 */
package function;

public interface Transformer<P1,R>{
	R apply(P1 p1);
}
