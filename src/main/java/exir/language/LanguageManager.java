/*
 * Loads a binary table of UI strings for several languages once into static fields, then answers
 * lookups by key for the language held in the ObjectManager store. The constructor triggers the
 * load, and getInstance keeps one shared manager. The key array is searched by binary search, so
 * lookups depend on the order in which the file stores its keys. A missing key is answered with
 * the key itself, which the two-argument getKeyValue turns into a caller default.
 */
package exir.language;

import exir.utils.ExirDebugger;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import sama.framework.app.Application;
import sama.framework.db.ObjectManager;
import sama.framework.io.File;
import sama.framework.io.FileInputStream;
import sama.framework.utils.IO;
import sama.framework.utils.SamaUtils;
import sama.framework.utils.string.StringUtils;

public class LanguageManager extends ObjectManager {



    public static final String MSG_WAIT_FOR_SERVER = "MSG_WAIT_FOR_SERVER";
    public static final String CANCEL = "CANCEL";
    public static final String MSG_ERROR_IN_CONNECTION =    "MSG_ERROR_IN_CONNECTION";
    public static final String MSG_SERVER_NOT_EXISTS =    "MSG_SERVER_NOT_EXISTS";
    public static final String MSG_ERROR_IN_SERVER =    "MSG_ERROR_IN_SERVER";
    public static final String MSG_ERROR_RECIVE_DATA =    "MSG_ERROR_RECIVE_DATA";
    public static final String MSG_IN_PROCESS =    "MSG_IN_PROCESS";
    public static final String TYPE_CONNECTION_INTRNET =    "TYPE_CONNECTION_INTRNET";
    public static final String MSG_IN_DOWNLOAD =    "MSG_IN_DOWNLOAD";



    /**
     * Created lazily by getInstance. The one-argument getKeyValue reads the stored language
     * through this field, so getInstance must have run first.
     */
    private static LanguageManager _Instance;
    public static final String _RESURCE_START_STRING = "@";
    /**
     * Both tables are static and shared by every instance.
     */
    public static Vector _Languages;
    public static LanguageKey[] _Keys;

    /**
     * When non-blank, the table is read from this file path instead of the bundled resource. If
     * the file cannot be opened, the tables stay null.
     */
    public static String sdcardFilePath = "";

    public LanguageManager() {
        super("Language", new LanguageItem(-1, 0), true);
        loadOptionsFromFile();
    }

    public static LanguageManager getInstance() {
        if (_Instance == null) {
            _Instance = new LanguageManager();
        }
        return _Instance;
    }

    public void loadOptionsFromFile() {

        // Loads only while both tables are null, so later constructions reuse the first successful
        // load, and a load that failed is tried again.
        if(_Languages == null  && _Keys == null)
        {

            int langCount = 0, keyCount = 0;

            InputStream is;

            //if sdcardFilePath is exsists and read file
            if(sdcardFilePath != null && sdcardFilePath.trim().length() > 0 )
            {
                sdcardFilePath = SamaUtils.removeFileStartWith(sdcardFilePath);

                try
                {
                    is = new FileInputStream(new File(sdcardFilePath));
                }
                catch(Exception e)
                {
                    ExirDebugger.println("'" + sdcardFilePath +"' not found");
                    return;
                }

                ExirDebugger.println("read language from : '" + sdcardFilePath + "'");
            }
            else //read language from the bundled resources
            {


                is = getClass().getResourceAsStream(getLangPath());

            }

            LanguageItem li;
            if (is != null) {

                // Layout read below: an int language count, then for each language a title and a
                // right-to-left flag; then an int key count, then for each key its name followed
                // by one value per language, in language order. Every '^' is removed from each
                // string that is read.
                DataInputStream dis = new DataInputStream(is);
                try {

                    langCount = IO.readInt(dis);

                    _Languages = new Vector();
                    for (int i = 0; i < langCount; i++) {
                        li = new LanguageItem();
                        StringBuffer x = IO.readString(dis);
                        StringUtils.replaceString(x, "^", "");
                        li.title = x.toString();
                        // A language's position in the file is its index into each key's value
                        // array.
                        li.languageIndex = i;
                        li.isRightToLeft = IO.readBoolean(dis);
                        _Languages.addElement(li);
                    }


                    keyCount = IO.readInt(dis);

                    setKeys(new LanguageKey[keyCount]);

                    for (int i = 0; i < keyCount; i++) {
                        StringBuffer key = IO.readString(dis);
                        StringUtils.replaceString(key, "^", "");
                        String[] keyValues = new String[langCount];
                        for (int j = 0; j < langCount; j++) {
                            StringBuffer vx = IO.readString(dis);
                            StringUtils.replaceString(vx, "^", "");
                            keyValues[j] = vx.toString();
                        }
                        // Key names are stored lowercase so that they match the lowercased lookup
                        // in getLanguageKey.
                        _Keys[i] = new LanguageKey(key.toString().toLowerCase(), keyValues);
                    }


                    is.close();
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A broken file leaves no half-filled tables, so the next construction tries
                    // again.
                    _Languages = null;
                    setKeys(null);
                    try {
                        dis.close();
                    } catch (IOException e2) {
                    }
                }
            }

        }
    }

    public String getKeyValue(String key) {
        // Uses the first stored LanguageItem as the current language; when none is stored, the
        // placeholder item LanguageItem(-1, 0) is used instead.
        LanguageItem lang = _Instance.getFirst();
        return getKeyValue(key, lang.languageIndex);
    }

    private String getKeyValue(String key, int languageIndex) {
        String keyValue = "";
        // An index at or past the language count yields an empty string instead of a lookup.
        if (_Languages != null && languageIndex < _Languages.size()) {
            LanguageKey langKey = getLanguageKey(key);
            keyValue = langKey.getKeyValue(languageIndex);
        } else {
            ExirDebugger.println(">>> Language Index :'" + languageIndex + "' not found");
        }

        return keyValue;
    }


    // binary search over the sorted keys
    public LanguageKey getLanguageKey(String key) {
        // The search works only if _Keys is in ascending String.compareTo order of the trimmed
        // lowercase names, and that order comes from the file. Example with five keys: start 0,
        // end 4, mid 2; if that key sorts before s, start becomes 3 and mid becomes 3, and so on
        // until start passes end.
        String s = key.trim().toLowerCase();


        int start = 0;
        int end = _Keys.length - 1;
        while (start <= end) {
            int midPt = (start + end) / 2;
            String keyTemp= _Keys[midPt].getKey().trim();
            if (keyTemp.compareTo(s) == 0) {
                return _Keys[midPt];
            }
            if (keyTemp.compareTo(s) < 0) {
                start = midPt + 1;
            } else {
                end = midPt - 1;
            }
        }
        ExirDebugger.println(">>> Key :'" + s + "' not found");
        // A missing key yields a new LanguageKey whose value in every language is the lowercase
        // key itself.
        return new LanguageKey(s, getEmptyValues(s));
    }

    private String[] getEmptyValues(String key) {
        int size = _Languages.size();
        String[] keyValues = new String[size];
        for (int i = 0; i < size; i++) {
            keyValues[i] = key;
        }
        return keyValues;
    }

    private String getLangPath() {
        return Application.isAndroid ? "/assets/s/L.bin" : "/s/L.bin";
    }

    public LanguageItem getFirst() {
        Enumeration en = getEnumeration();
        if (en.hasMoreElements()) {
            return (LanguageItem) en.nextElement();
        }
        return new LanguageItem(-1, 0);
    }

    public Vector getLanguages() {
        return _Languages;
    }

    public void setLanguages(Vector _Languages) {
        LanguageManager._Languages = _Languages;
    }

    public LanguageKey[] getKeys() {
        return _Keys;
    }

    public void setKeys(LanguageKey[] _Keys) {
        LanguageManager._Keys = _Keys;
    }

    public boolean langIsRightToleft() {
        LanguageItem item = this.getFirst();
        return item.isRightToLeft;
    }

    public LanguageItem findLang(int languageIndex) {
        LanguageItem item;
        // Returns null when no languages are loaded or the index is out of range; the bounds
        // exception thrown by elementAt is swallowed.
        if(_Languages == null || _Languages.size() == 0){
            return null;
        }
        item = null;
        try {
            item = (LanguageItem) _Languages.elementAt(languageIndex);
        } catch (Exception e) {
        }
        return item;
    }

    public String getKeyValue(final String key, final String defaultNotExists) {
        String val = getKeyValue(key);
        // Detects the fallback from getLanguageKey by comparing the result with the key, ignoring
        // case. Example: a missing "CANCEL" resolves to "cancel", which matches, so
        // defaultNotExists is returned. The same happens for an empty value or a real translation
        // that equals its key.
        if(val != null && val.length() > 0 && key.toLowerCase().compareTo(val.toLowerCase()) != 0 )
            return val;
        else
            return defaultNotExists;
    }
}
