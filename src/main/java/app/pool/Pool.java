/*
 * Contract for lending reusable objects via acquire and returning them via release.
 */
package app.pool;

public interface Pool {

	public Object acquire();

	public boolean release(Object instance);

}
