/*
 * Gives one shared 12-point font instance, created on first request; it encodes text exactly as
 * `GenericFont` does.
 */
package sama.framework.font.alpha;

import sama.framework.font.GenericFont;

/**
 * The 12 point Homa font.
 */
public class Homa12 extends GenericFont {

	private static Homa12 _Instance;

	public static Homa12 getInstance() {
		// Lazy and unsynchronized; callers on one thread always get the same instance.
		if (_Instance == null)
			_Instance = new Homa12();
		return _Instance;
	}
}
