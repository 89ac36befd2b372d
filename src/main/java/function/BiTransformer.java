/*
 * Declares a two-argument function type returning R.
 */
package function;

public interface BiTransformer<P1,P2,R>{
	R apply(P1 p1,P2 p2);
}
