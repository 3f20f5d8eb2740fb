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
    byte[] contenu = Outils.image(3, new int[] {1, 2}, "un".getBytes(), "deux".getBytes());
    File image = new File(Outils.DOSSIER, "debordement.iso");
    Outils.DOSSIER.mkdirs();
    Files.write(image.toPath(), contenu);
    Outils.viderPatch();
    Patch patch = new Patch(null, Outils.archive("debordement.zip",
      "group : Essai\nextr : 0\nrein : 0\ndump : 1\nend\n", "Patch/0", new byte[2049]));
    patch.setIso(image.getPath());

    String log = Outils.console(patch::appliquer);

    assertTrue(log.contains("Réinsertion du fichier 0->Débordement"));
    assertFalse(new File("Patch/1").exists());
    assertArrayEquals(contenu, Files.readAllBytes(image.toPath()));
  }
}
