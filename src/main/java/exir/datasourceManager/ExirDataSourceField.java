/*
 * Describes one column of a data source, namely its name, its Java type and its default value, and
 * maps .NET type names to the Java types used here.
 */
package exir.datasourceManager;

/**
 * A field (column) of a data source.
 */
public class ExirDataSourceField {

	public String name;
	public Object type;
	public String defaultValue;

	/**
	 * A field built from a name alone is a String with an empty default.
	 */
	public ExirDataSourceField(String name) {
		this(name, String.class, "");
	}

	public ExirDataSourceField(String name, Object type, String defaultValue) {
		this.name = name;
		this.type = type;
		this.defaultValue = defaultValue;
	}

	/**
	 * The Java type of a .NET type name such as "System.String".
	 */
	public static Object getWinTypeByString(String winType) {
		// "System.Int32" and "System.Int64" both give Integer, and "System.Boolean" gives Boolean;
		// any other name, null included, gives String.
		if ("System.Int32".equals(winType) || "System.Int64".equals(winType))
			return Integer.class;
		if ("System.Boolean".equals(winType))
			return Boolean.class;
		return String.class;
	}

	@Override
	public String toString() {
		return name;
	}
}
