/*
 * A click on the steps panel during a run pauses the patch's modifications, the next one resumes.
 */
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PauseTest
{
  @Test
  public void unClicPendantLExecutionMetEnPauseEtLeSuivantReprend()
    throws Exception
  {
    Outils.disque(Outils.image(2, new int[] {1}, "un".getBytes()));
    File image = new File(Outils.DOSSIER, "pause.iso").getAbsoluteFile();
    Files.write(image.toPath(), new byte[0]);
    Outils.viderPatch();
    JFrame fenetre = Outils.ouvrir(Outils.archive("pause.zip", "group : Essai\ndump : 0\nend\n"));
    JTabbedPane onglets = Outils.trouver(fenetre, JTabbedPane.class);
    SwingUtilities.invokeAndWait(() -> ((Options)onglets.getComponentAt(1)).tf_fichier.setText(image.getPath()));
    JTextArea log = Outils.trouver(onglets.getComponentAt(3), JTextArea.class);
    JLabel etape = (JLabel)Outils.trouver(fenetre, Etapes.class).getComponent(3);

    // L'image existe : l'exécution attend, à sa première étape, la confirmation de l'écraser
    Outils.cliquer(etape, 5, 5);
    JOptionPane question = Outils.trouver(Outils.fenetreAvec(JOptionPane.class), JOptionPane.class);
    Outils.cliquer(etape, 5, 5);
    assertEquals("Cliquez pour reprendre", etape.getText());
    SwingUtilities.invokeAndWait(() -> question.setValue(JOptionPane.YES_OPTION));

    Outils.attendre(() -> log.getText().contains("Essai en cours d'exécution..."));
    Thread.sleep(500);
    assertFalse(log.getText().contains("Dump du fichier 0"));

    Outils.cliquer(etape, 5, 5);
    assertEquals("Cliquez pour arrêter", etape.getText());
    Outils.attendre(() -> etape.getText().equals("Fini ! Bon jeu !"));
    assertTrue(log.getText().contains("Dump du fichier 0->OK"));
  }
}
