/*
 * An extraction of a file that the archive lacks stops the patch.
 */
import java.io.File;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ExtractionTest
{
  @Test
  public void uneExtractionAbsenteArreteLePatch()
    throws Exception
  {
    // The archive holds only Infos.lst, the title and the presentation, so the extraction of
    // absent finds no entry; appliquer empties Patch/ first, so neither checked file can be left
    // over from another test.
    String log = Outils.appliquer(new File(Outils.DOSSIER, "extraction.iso"),
      Outils.image(2, new int[] {1}, "un".getBytes()),
      Outils.archive("extraction.zip", "group : Essai\nextr : absent\ndump : 0\nend\n"));

    assertTrue(log.contains("Extraction du fichier absent->Fichier"));
    assertFalse(new File("Patch/absent").exists());
    assertFalse(new File("Patch/0").exists());
  }
}
