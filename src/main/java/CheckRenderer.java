/*
 * Draws a row of Structure's tree as a check box that shows the node's flag and text.
 */
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

public class CheckRenderer
  extends JCheckBox
  implements TreeCellRenderer
{
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
    boolean expanded, boolean leaf, int row, boolean hasFocus)
  {
    setText(value.toString());
    setSelected(((CheckNode)value).isSelected());
    setBackground(tree.getBackground());
    return this;
  }
}
