package javax.microedition.lcdui;

/**
 * The J2ME drawing surface; on Android the pages draw through views, so nothing draws on it.
 */
public class Graphics {
}
