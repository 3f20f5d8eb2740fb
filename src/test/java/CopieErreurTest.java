/*
 * The copy and backup steps when their source is missing.
 */
import java.io.File;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CopieErreurTest
{
  @Test
  public void sansLecteurImageCDLeDit()
    throws Exception
  {
    File image = new File(Outils.DOSSIER, "sans-lecteur.iso");
    String log = Outils.console(() -> {
      // With no drive letter, the copy logs null as its source, reports the drive as unreadable
      // and must not create the image file.
      ImageCD copie = new ImageCD(null, image.getPath());
      copie.start();
      copie.attendre();
    });
    assertTrue(log.contains("Image CD de null vers " + image.getPath() + "->Lecteur inaccessible"));
    assertFalse(image.exists());
  }

  @Test
  public void sansImageSauvegardeLeDit()
    throws Exception
  {
    String log = Outils.console(() -> {
      // The image named here is never written, so the backup has nothing to read and only logs the
      // failure.
      Sauvegarde sauv = new Sauvegarde(new File(Outils.DOSSIER, "absente.iso").getPath());
      sauv.start();
      sauv.attendre();
    });
    assertTrue(log.contains("->Image inaccessible"));
  }
}
