/*
 * Shows the patch's modification tree as a scrollable tree of check boxes. The root comes from the
 * patch's modifications and a CheckRenderer draws each row. A mouse listener toggles a node's flag
 * when its row is clicked, then tells the tree model so the row is redrawn.
 */
import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class Structure extends JPanel {
	private JTree		arbre;
	private Modif		modif;
	
	public Structure(Patch p) {
		super();
		setLayout(new BorderLayout());
		{
			modif = p.getModifs();
			arbre = new JTree(modif);
			
			arbre.setCellRenderer(new CheckRenderer());
			// Single selection keeps at most one row highlighted. The check state itself is
			// toggled separately by the click listener.
			arbre.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			arbre.putClientProperty("JTree.lineStyle", "Angled");
			arbre.addMouseListener(new NodeSelectionListener(arbre));
			
			JScrollPane	wScroll = new JScrollPane(arbre);
			// The vertical bar is always shown and the horizontal one never, so wide labels are
			// clipped at the panel edge instead of scrolled.
			wScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			wScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			
			add(wScroll);
		}
	}
	
	class NodeSelectionListener extends MouseAdapter
	{
	  JTree tree;

	  NodeSelectionListener(JTree tree) {
	    this.tree = tree;
	  }

	  public void mouseClicked(MouseEvent e) {
	    int x = e.getX();
	    int y = e.getY();
	    // A click outside every row gives -1 here; getPathForRow then yields null and the click is
	    // ignored.
	    int row = tree.getRowForLocation(x, y);
	    TreePath  path = tree.getPathForRow(row);
	    
	    if (path != null) {
	      CheckNode node = (CheckNode)path.getLastPathComponent();
	      // Every click on a row flips that node's flag, whatever its selection mode.
	      boolean isSelected = !(node.isSelected());
	      node.setSelected(isSelected);
	      
	      // Mode de sélection 4 : déplie ou replie le noeud avec la sélection
	      if (node.getSelectionMode() == 4) {
	        if (isSelected) {
	          tree.expandPath(path); 
	        } else {
	          tree.collapsePath(path);
	        }
	      }
	      ((DefaultTreeModel)tree.getModel()).nodeChanged(node);
	      // I need revalidate if node is root.  but why?
	     if (row == 0) {
	       tree.revalidate();
	       tree.repaint();
	     }
	    }
	  }
	}
}
