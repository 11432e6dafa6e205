package IxvoVan.Utils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Lets a file chooser list folders and snapshot files.
 */

public class SnapshotFilter extends FileFilter
{

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** @return true for folders and .ser files */
    public boolean accept(File f) {
        return f.isDirectory() || f.getName().toLowerCase().endsWith(".ser");
    } // end method accept()

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** @return the filter's name in the chooser */
    public String getDescription() {
        return "Snapshots (ser)";
    } // end method getDescription()

} // end class SnapshotFilter
