/*
 * The window as a user opens it: the chooser takes a patch archive, then the five tabs and the
 * steps panel show what they hold.
 */
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PatcheurTest
{
  /**
   * Shared by every test of the class: the window opens once, so a checked node or a selected tab
   * left by one test is still there for the next.
   */
  private static JFrame fenetre;
  private static JTabbedPane onglets;

  @BeforeClass
  public static void ouvrir()
    throws Exception
  {
    // Drive E gets a disc of 4096 zero bytes before the program starts.
    Outils.disque(new byte[4096]);
    // The inner end closes Textes, so Traduction holds three children in order: the dump of 3, the
    // group Textes with the extraction of 3.0, and the reinsertion of 3.
    fenetre = Outils.ouvrir(Outils.archive("fenetre.zip",
      "group : Traduction\ndump : 3\ngroup : Textes\nextr : 3.0\nend\nrein : 3\nend\n"));
    onglets = Outils.trouver(fenetre, JTabbedPane.class);
  }

  @Test
  public void ouvreLesCinqOngletsEtLesEtapes()
  {
    List<String> titres = new ArrayList<>();
    for(int i=0; i<onglets.getTabCount(); i++)
    {
      titres.add(onglets.getTitleAt(i));
    }
    assertEquals(Arrays.asList("Informations", "Options", "Structure", "Log", "Aide"), titres);
    Etapes etapes = Outils.trouver(fenetre, Etapes.class);
    assertEquals("Cliquez pour démarrer", ((JLabel)etapes.getComponent(3)).getText());
  }

  @Test
  public void informationsMontreLeTitreEtLaPresentation()
  {
    // The label's icon is the archive's Titre.gif, copied from 00_vide.gif, recognized here by its
    // 48-pixel width.
    assertEquals(48, Outils.trouver(onglets.getComponentAt(0), JLabel.class).getIcon().getIconWidth());
    String texte = Outils.trouver(onglets.getComponentAt(0), JTextPane.class).getText();
    assertTrue(texte.contains("Bienvenue dans le patch"));
  }

  @Test
  public void structureMontreLesGroupesEtCocheAuClic()
    throws Exception
  {
    JTree arbre = Outils.trouver(onglets.getComponentAt(2), JTree.class);
    Modif racine = (Modif)arbre.getModel().getRoot();
    assertEquals("Traduction", racine.toString());
    assertEquals(3, racine.getChildCount());
    assertEquals("Textes", racine.getChildAt(1).toString());
    assertEquals("Extraction du fichier 3.0", racine.getChildAt(1).getChildAt(0).toString());

    CheckNode dump = (CheckNode)racine.getChildAt(0);
    // Row 0 is the root Traduction, so row 1 is the dump node; a click 5 pixels inside its bounds
    // lands on that row.
    Rectangle r = arbre.getRowBounds(1);
    Outils.cliquer(arbre, r.x + 5, r.y + 5);
    assertTrue(dump.isSelected());
    JCheckBox case_ = (JCheckBox)arbre.getCellRenderer()
      .getTreeCellRendererComponent(arbre, dump, false, false, true, 1, false);
    assertTrue(case_.isSelected());
    assertEquals("Dump du fichier 3", case_.getText());
    // Only row 1 was clicked, so the reinsertion node keeps the cleared flag it starts with.
    assertFalse(((CheckNode)racine.getChildAt(2)).isSelected());
  }

  @Test
  public void optionsListeLesLecteursDuRemplacant()
  {
    Options options = (Options)onglets.getComponentAt(1);
    assertEquals(1, options.cb_direct.getItemCount());
    assertEquals("E", options.getLettreCD());
  }

  @Test
  public void aideMontreLisezMoi()
    throws Exception
  {
    JEditorPane page = Outils.trouver(onglets.getComponentAt(4), JEditorPane.class);
    // The page text is polled every 50 ms, up to 200 times, until it holds the help title.
    Outils.attendre(() -> page.getText().contains("Aide du Patcheur"));
  }

  @Test
  public void logRecoitLesMessagesEtPasseDevantSurErreur()
    throws Exception
  {
    // Tab 0 is chosen first, so that a move to the Log tab can be seen.
    SwingUtilities.invokeAndWait(() -> onglets.setSelectedIndex(0));
    Logueur.loguer_texte("Premier message");
    assertEquals(0, onglets.getSelectedIndex());
    Logueur.loguer("Essai", Logueur.ERROR_FILE);
    // Waits for events already queued on the Swing thread, so a tab change posted there by the
    // logger has taken effect.
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(onglets.getComponentAt(3), onglets.getSelectedComponent());
    String log = Outils.trouver(onglets.getComponentAt(3), JTextArea.class).getText();
    // The error gets ERROR_FILE's ->Fichier suffix, on the line after the plain message.
    assertTrue(log.contains("Premier message\nEssai->Fichier\n"));
  }
}
