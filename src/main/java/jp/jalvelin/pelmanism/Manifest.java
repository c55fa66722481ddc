/*
 * Holds the app's C2D_MESSAGE permission name as a string constant, nested as Manifest.permission.
 */
package jp.jalvelin.pelmanism;

public final class Manifest {

	public static final class permission {

		public static final String C2D_MESSAGE = "jp.jalvelin.pelmanism.permission.C2D_MESSAGE";
	}
}
