package IxvoVan.Core;

import java.awt.Point;

/**
 * A tip of the tree: a node that carries a taxon name.
 */

public class Tip extends TreeNode
{
    public static int nameCnt = 0; // the number of the next generated name
    public String name;

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** Constructor: names the tip, from nameCnt when no name is given.
     *     @param position the tip's coordinates in the shown image
     *     @param name the taxon name, or null
     */
    public Tip(Point position, String name) {
        super(position);
        this.name = (name != null) ? name : "Taxon" + nameCnt++;
    }

} // end class Tip
