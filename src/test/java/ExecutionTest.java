/*
 * The whole run, started by a click on the steps panel: copy of the stand-in drive's disc, backup,
 * then the patch.
 */
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;

public class ExecutionTest
{
  @Test
  public void unClicCopieSauvegardeEtPatche()
    throws Exception
  {
    byte[] disque = Outils.disque(Outils.image(3, new int[] {1}, "ancien".getBytes()));
    // Un simple nom de fichier : l'image se fait dans le dossier de travail
    File image = new File("execution.iso");
    File bak = new File(image.getPath() + "bak");
    image.delete();
    image.deleteOnExit();
    bak.deleteOnExit();
    Outils.viderPatch();
    JFrame fenetre = Outils.ouvrir(Outils.archive("execution.zip",
      "group : Essai\ndump : 0\nextr : 0\nrein : 0\nend\n", "Patch/0", "nouveau"));
    Options options = (Options)Outils.trouver(fenetre, JTabbedPane.class).getComponentAt(1);
    JLabel etape = (JLabel)Outils.trouver(fenetre, Etapes.class).getComponent(3);

    SwingUtilities.invokeAndWait(() -> {
      options.tf_fichier.setText(image.getPath());
      options.cb_image.setSelected(true);
    });
    Outils.cliquer(etape, 5, 5);
    Outils.attendre(() -> etape.getText().equals("Fini ! Bon jeu !"));

    assertArrayEquals(Outils.image(3, new int[] {1}, "nouveau".getBytes()), Files.readAllBytes(image.toPath()));
    assertArrayEquals(disque, Files.readAllBytes(bak.toPath()));
  }
}
