/*
 * A tree node with a check flag, cleared at first, and a selection mode. Modif builds the patch's
 * tree from it and Structure flips the flag when a row is clicked; in mode 4 the row also opens or
 * closes with its flag.
 */
import javax.swing.tree.DefaultMutableTreeNode;

public class CheckNode
  extends DefaultMutableTreeNode
{
  private boolean selected = false;
  private int selectionMode = 4;

  public boolean isSelected()
  {
    return selected;
  }

  public void setSelected(boolean selected)
  {
    this.selected = selected;
  }

  public int getSelectionMode()
  {
    return selectionMode;
  }
}
