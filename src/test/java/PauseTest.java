/*
 * A click on the steps panel during a run pauses the copy of the disc and the patch's
 * modifications, the next one resumes.
 */
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PauseTest
{
  @Test
  public void unClicPendantLExecutionMetEnPauseEtLeSuivantReprend()
    throws Exception
  {
    Outils.disque(Outils.image(2, new int[] {1}, "un".getBytes()));
    File image = new File(Outils.DOSSIER, "pause.iso").getAbsoluteFile();
    JFrame fenetre = Outils.lancerEnPause(image, Outils.archive("pause.zip", "group : Essai\ndump : 0\nend\n"));
    JTextArea log = Outils.trouver(Outils.trouver(fenetre, Log.class), JTextArea.class);
    JLabel etape = (JLabel)Outils.trouver(fenetre, Etapes.class).getComponent(3);

    // lancerEnPause's second click came before the overwrite was confirmed, so the run is paused
    // and the label offers to resume.
    assertEquals("Cliquez pour reprendre", etape.getText());
    assertTrue(Modif.pause);
    Thread.sleep(500);
    // The image was written empty before the run, and half a second of pause leaves it with no
    // bytes copied.
    assertEquals(0, image.length());

    Outils.cliquer(etape, 5, 5);
    assertEquals("Cliquez pour arrêter", etape.getText());
    // Once resumed, the copy and the dump of file 0 run to the end; attendre polls for up to ten
    // seconds.
    Outils.attendre(() -> etape.getText().equals("Fini ! Bon jeu !"));
    assertTrue(log.getText().contains("Dump du fichier 0->OK"));
  }
}
