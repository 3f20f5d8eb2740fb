/*
 * A disc that can no longer be read in the middle of its copy stops the run before the patch.
 */
import java.io.File;
import java.io.RandomAccessFile;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.Test;

import static org.junit.Assert.assertFalse;

public class CopieInterrompueTest
{
  @Test
  public void unSecteurIlisibleArreteLExecution()
    throws Exception
  {
    Outils.disque(Outils.image(3, new int[] {1}, "un".getBytes()));
    File image = new File(Outils.DOSSIER, "interrompue.iso").getAbsoluteFile();
    JFrame fenetre = Outils.lancerEnPause(image, Outils.archive("interrompue.zip", "group : Essai\ndump : 0\nend\n"));
    JTextArea log = Outils.trouver(Outils.trouver(fenetre, Log.class), JTextArea.class);

    // Le disque ne se lit plus au-delà de son premier secteur
    try(RandomAccessFile disque = new RandomAccessFile(System.getenv("PATCHEUR_CD_E"), "rw"))
    {
      disque.setLength(2048);
    }
    Outils.cliquer(Outils.trouver(fenetre, Etapes.class).getComponent(3), 5, 5);

    Outils.attendre(() -> log.getText().contains("Image CD de E vers " + image.getPath() + "->Secteur incorrect"));
    Thread.sleep(500);
    assertFalse(log.getText().contains("Application du patch en cours"));
  }
}
