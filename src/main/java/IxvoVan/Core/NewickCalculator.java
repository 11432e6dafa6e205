package IxvoVan.Core;

import IxvoVan.Utils.NumberUtility;

import java.util.Vector;

/**
 * Builds the Newick expression of a tree. The walk starts at the first inner node and follows the
 * branches; either end of a branch may be the parent.
 */

public class NewickCalculator
{

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** Builds the expression, ending in ';'.
     *     @param branches the branches of the tree, in the order the children are written
     *     @param nodes the nodes of the tree; the first one that is not a Tip is the root
     *     @return the Newick expression
     */
    public String getNewickExpression(Vector<Branch> branches, Vector<TreeNode> nodes) {
        for (TreeNode node : nodes) {
            if (! (node instanceof Tip))
                return getSubtree(node, null, branches) + ";";
        }
        return null;
    } // end method getNewickExpression()

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** Writes the subtree below a node, reached through the branch 'from' (null at the root). */
    private String getSubtree(TreeNode node, Branch from, Vector<Branch> branches) {
        if (node instanceof Tip)
            return ((Tip)node).name;
        StringBuilder sb = new StringBuilder("(");
        for (Branch branch : branches) {
            if (branch == from || (branch.node1 != node && branch.node2 != node))
                continue;
            if (sb.length() > 1)
                sb.append(",");
            TreeNode child = (branch.node1 == node) ? branch.node2 : branch.node1;
            sb.append(getSubtree(child, branch, branches));
            if (branch.length != null)
                sb.append(":").append(NumberUtility.format(branch.length));
        }
        return sb.append(")").toString();
    } // end method getSubtree()

} // end class NewickCalculator
