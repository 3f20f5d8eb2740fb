/*
 * A reinsertion larger than its file's room stops the run.
 */
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DebordementTest
{
  @Test
  public void uneReinsertionTropGrandeArreteLepatch()
    throws Exception
  {
    // File 0 starts at sector 1 and file 1 at sector 2, so file 0 has one sector, 2048 bytes, of
    // room; the 2049-byte replacement exceeds it by one.
    byte[] contenu = Outils.image(3, new int[] {1, 2}, "un".getBytes(), "deux".getBytes());
    File image = new File(Outils.DOSSIER, "debordement.iso");

    String log = Outils.appliquer(image, contenu, Outils.archive("debordement.zip",
      "group : Essai\nextr : 0\nrein : 0\ndump : 1\nend\n", "Patch/0", new byte[2049]));

    assertTrue(log.contains("Réinsertion du fichier 0->Débordement"));
    // The run stops at the overflow, so the later dump of file 1 never happens and the image keeps
    // its bytes.
    assertFalse(new File("Patch/1").exists());
    assertArrayEquals(contenu, Files.readAllBytes(image.toPath()));
  }
}
