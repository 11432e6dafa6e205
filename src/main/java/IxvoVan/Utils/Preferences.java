package IxvoVan.Utils;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

/**
 * The folders the file dialogs open in, kept in a text file in the user's home between sessions.
 */

public class Preferences
{
    public static String readImgPath = System.getProperty("user.home");
    public static String readSnapshotPath = System.getProperty("user.home");
    public static String writeImgPath = System.getProperty("user.home");
    public static String writeNewickPath = System.getProperty("user.home");
    public static String writeSnapshotPath = System.getProperty("user.home");
    public static String protocolPath = System.getProperty("java.io.tmpdir");

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** Writes the paths to the preferences file.
     *    @return false when the file could not be written
     */
    public static boolean writePrefs() {
        Properties prefs = new Properties();
        prefs.setProperty("readImgPath", readImgPath);
        prefs.setProperty("readSnapshotPath", readSnapshotPath);
        prefs.setProperty("writeImgPath", writeImgPath);
        prefs.setProperty("writeNewickPath", writeNewickPath);
        prefs.setProperty("writeSnapshotPath", writeSnapshotPath);
        prefs.setProperty("protocolPath", protocolPath);
        try (FileWriter writer = new FileWriter(getPrefsFile())) {
            prefs.store(writer, "IxvoVan preferences");
            return true;
        }
        catch (IOException e) {
            return false;
        }
    } // end method writePrefs()

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** Reads the paths back from the preferences file; without a file the defaults stay. */
    public static void readPrefs() {
        Properties prefs = new Properties();
        try (FileReader reader = new FileReader(getPrefsFile())) {
            prefs.load(reader);
        }
        catch (IOException e) {
            return;
        }
        readImgPath = prefs.getProperty("readImgPath", readImgPath);
        readSnapshotPath = prefs.getProperty("readSnapshotPath", readSnapshotPath);
        writeImgPath = prefs.getProperty("writeImgPath", writeImgPath);
        writeNewickPath = prefs.getProperty("writeNewickPath", writeNewickPath);
        writeSnapshotPath = prefs.getProperty("writeSnapshotPath", writeSnapshotPath);
        protocolPath = prefs.getProperty("protocolPath", protocolPath);
    } // end method readPrefs()

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** @return the preferences file in the user's home */
    private static File getPrefsFile() {
        return new File(System.getProperty("user.home"), ".IxvoVan.prefs");
    } // end method getPrefsFile()

} // end class Preferences
