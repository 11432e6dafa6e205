package IxvoVan.Core;

import java.awt.Point;
import java.io.Serializable;

/**
 * A node of the tree, placed at a position in the shown image (border included).
 */

public class TreeNode implements Serializable
{
    public static int num = 0; // the number of the next node
    public static int signalNode = 0; // carried by snapshots only
    public int id;
    public Point position;

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** Constructor: numbers the node from num.
     *     @param position the node's coordinates in the shown image
     */
    public TreeNode(Point position) {
        this.position = position;
        id = num++;
    }

} // end class TreeNode
