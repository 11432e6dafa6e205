package IxvoVan.Core;

import java.io.Serializable;

/**
 * A branch of the tree between two nodes; either end may be the parent.
 */

public class Branch implements Serializable
{
    public static int num = 0; // the number of the next branch
    public int id;
    public TreeNode node1;
    public TreeNode node2;
    public Double length; // null when the branch has no length

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** Constructor: numbers the branch from num.
     *     @param node1 one end
     *     @param node2 the other end
     *     @param length the branch length, or null
     */
    public Branch(TreeNode node1, TreeNode node2, Double length) {
        this.node1 = node1;
        this.node2 = node2;
        this.length = length;
        id = num++;
    }

} // end class Branch
