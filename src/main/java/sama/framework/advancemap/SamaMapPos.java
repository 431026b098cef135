/*
 * Holds a position on a map as three public coordinates, with no checks or conversions.
 */
package sama.framework.advancemap;

/**
 * A map position: x the longitude, y the latitude, z the height.
 */
public class SamaMapPos {

	public double x, y, z;

	public SamaMapPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
