/*
 * Turns a module's XML reference into a parsed tree through XmlNode.parse, reading inline text, a
 * file on disk or an app asset.
 */
package exir.utils;

import exir.xml.XmlNode;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import sama.framework.graphics.ImageUtils;
import sama.framework.utils.SamaUtils;

/**
 * Parses the XML files of modules.
 */
public class ExirXMLUtils {

	/**
	 * The root of an XML document: "!" followed by the document's text, a file path, or an asset.
	 * Null when it cannot be read.
	 */
	public static XmlNode parseXML(String path) {
		try {
			if (path.startsWith("!"))
				return XmlNode.parse(path.substring(1));
			String file = SamaUtils.removeFileStartWith(path);
			// A path naming an existing file is read from disk; any other path goes to the asset
			// manager with a leading slash dropped, so "/m/a.xml" opens asset "m/a.xml".
			InputStream in = new java.io.File(file).isFile() ? new FileInputStream(file)
					: ImageUtils._AssetManager.open(file.startsWith("/") ? file.substring(1) : file);
			try {
				return XmlNode.parse(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// Parse errors reach here as IOException from XmlNode.parse, so they also give null.
			e.printStackTrace();
			return null;
		}
	}
}
