/*
 * An extraction that can't write its file stops the patch.
 */
import java.io.File;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ExtractionImpossibleTest
{
  @Test
  public void uneExtractionQuiNePeutEcrireArreteLePatch()
    throws Exception
  {
    // sous/texte ne s'écrit pas : sous, extrait avant lui, est un fichier
    String log = Outils.appliquer(new File(Outils.DOSSIER, "impossible.iso"),
      Outils.image(2, new int[] {1}, "un".getBytes()),
      Outils.archive("impossible.zip", "group : Essai\nextr : sous\nextr : sous/texte\ndump : 0\nend\n",
        "Patch/sous", "un fichier", "Patch/sous/texte", "texte"));

    assertTrue(log.contains("Extraction du fichier sous/texte->Fichier"));
    assertFalse(new File("Patch/0").exists());
  }
}
