/*
 * Loading a patch archive, as the window's constructor does, and applying it to an image, as the
 * steps panel does.
 */
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

public class PatchTest
{
  @Test(expected = IOException.class)
  public void unTypeInconnuDansInfosLstEchoue()
    throws Exception
  {
    // dump is read before copie, a type the parser doesn't know, and that must make the
    // constructor throw IOException.
    new Patch(null, Outils.archive("inconnu.zip", "group : Essai\ndump : 1\ncopie : 2\nend\n"));
  }

  @Test
  public void appliquerModifieLImageEtSaTable()
    throws Exception
  {
    byte[] drp = Outils.parties("xx".getBytes(), "yyy".getBytes());
    byte[] autre = "autre fichier".getBytes();
    File image = new File(Outils.DOSSIER, "patch.iso");
    // Two IPS records follow the PATCH header: offset 1, length 2, data zz; then offset 4 with
    // length 0, a run of 3 bytes q; then EOF. On BBBBBB this gives BzzBqqq, one byte longer.
    byte[] ips = "PATCH\0\0\1\0\2zz\0\0\4\0\0\0\3qEOF".getBytes("ISO-8859-1");

    String log = Outils.appliquer(image,
      Outils.image(5, new int[] {1, 4}, Outils.parties("AAAA".getBytes(), "BBBBBB".getBytes(), drp), autre),
      Outils.archive("patch.zip",
        "group : Essai\ndump : 0\ncptD : 0\nextr : 0.0\nextr : 0.1.ips\nips : 0.1\n"
        + "drpD : 0.2\ndrpC : 0.2\ncptC : 0\nrein : 0\nend\n",
        "Patch/0.0", "nouveau texte", "Patch/0.1.ips", ips));

    // The drp part must come back unchanged after the drpD and drpC steps, and the rebuilt file
    // still fits in sectors 1 to 3, before file 1 at sector 4.
    byte[] fichier = Outils.parties("nouveau texte".getBytes(), "BzzBqqq".getBytes(), drp);
    assertArrayEquals(Outils.image(5, new int[] {1, 4}, fichier, autre), Files.readAllBytes(image.toPath()));
    assertTrue(log, log.endsWith("Fermeture et mise à jour de la table effectuées\n"));
  }
}
