package sama.framework.font;

/**
 * A bitmap font with the Persian letters.
 */
public class GenericFarsiFont extends GenericFont {
}
