/*
 * The first steps of a run: the copy of the stand-in drive's disc into the image, then its backup.
 */
import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;

public class CopieTest
{
  @Test
  public void imageCDCopieLeDisqueOctetParOctet()
    throws Exception
  {
    // Three whole sectors plus 100 bytes, so the copy must also keep a last sector that is only
    // partly filled; seed 1 gives the same bytes on each run.
    byte[] contenu = new byte[3 * 2048 + 100];
    new Random(1).nextBytes(contenu);
    Outils.disque(contenu);
    File image = new File(Outils.DOSSIER, "copie.iso");
    Outils.DOSSIER.mkdirs();

    ImageCD copie = new ImageCD("E", image.getPath());
    copie.start();
    copie.attendre();

    assertArrayEquals(contenu, Files.readAllBytes(image.toPath()));
  }

  @Test
  public void sauvegardeCopieLImageDansBak()
    throws Exception
  {
    byte[] contenu = new byte[5000];
    new Random(2).nextBytes(contenu);
    File image = new File(Outils.DOSSIER, "sauvegarde.iso");
    Outils.DOSSIER.mkdirs();
    Files.write(image.toPath(), contenu);

    Sauvegarde sauv = new Sauvegarde(image.getPath());
    sauv.start();
    sauv.attendre();

    // The backup goes next to the image, its name being the image path with bak added straight
    // after it, as in sauvegarde.isobak.
    assertArrayEquals(contenu, Files.readAllBytes(new File(image.getPath() + "bak").toPath()));
  }
}
