/*
 * Applying a patch when the image's table doesn't fit it, and an IPS patch that is malformed.
 */
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PatchErreurTest
{
  @Test
  public void uneTableQuiDepasseLImageNAppliqueRien()
    throws Exception
  {
    byte[] contenu = Outils.image(2, new int[] {1}, new byte[100]);
    // Byte 9 is the second byte of file 0's little-endian size, which follows the file count and
    // the start sector; with two sectors and the file at sector 1, its room is 2048 bytes.
    contenu[9] = 0x10; // taille du fichier 0 : 0x1064 octets, plus que sa place
    File image = new File(Outils.DOSSIER, "incorrecte.iso");

    String log = Outils.appliquer(image, contenu, Outils.archive("incorrect.zip", "group : Essai\ndump : 0\nend\n"));

    assertTrue(log.contains("Patchage de l'image->CD incorrect"));
    assertFalse(log.contains("Image CD correctement ouverte"));
    assertFalse(new File("Patch/0").exists());
    assertArrayEquals(contenu, Files.readAllBytes(image.toPath()));
  }

  @Test
  public void unPatchIpsMalFormeNeChangeRien()
    throws Exception
  {
    Outils.viderPatch();
    new File("Patch").mkdirs();
    Files.write(new File("Patch/texte").toPath(), "abcdef".getBytes());
    // After the PATCH header comes one record, offset 1 and length 2 with data zz, and no EOF
    // marker follows it.
    Files.write(new File("Patch/texte.ips").toPath(), "PATCH\0\0\1\0\2zz".getBytes());

    // Modif_Ips runs on its own, with only the two files written above in Patch/ and no patch
    // archive.
    String log = Outils.console(() -> new Modif_Ips("texte").appliquer());

    assertTrue(log.contains("Application d'IPS à texte->Fichier"));
    assertArrayEquals("abcdef".getBytes(), Files.readAllBytes(new File("Patch/texte").toPath()));
  }
}
