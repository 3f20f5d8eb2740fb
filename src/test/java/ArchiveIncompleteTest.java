/*
 * An archive without its title image and its presentation still opens the window.
 */
import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class ArchiveIncompleteTest
{
  @Test
  public void uneArchiveSansTitreNiPresentationOuvreLaFenetre()
    throws Exception
  {
    String log = Outils.console(() ->
      assertTrue(Outils.ouvrir(Outils.zip("incomplete.zip", "Infos.lst", "group : Essai\nend\n")).isShowing()));

    assertTrue(log.contains("Impossible de charger l'image de titre"));
    assertTrue(log.contains("Impossible d'ouvrir le fichier Lisez-moi"));
  }
}
