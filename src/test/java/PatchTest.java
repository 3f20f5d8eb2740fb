/*
 * Loading a patch archive, as the window's constructor does.
 */
import java.io.IOException;

import org.junit.Test;

public class PatchTest
{
  @Test(expected = IOException.class)
  public void unTypeInconnuDansInfosLstEchoue()
    throws Exception
  {
    new Patch(null, Outils.archive("inconnu.zip", "group : Essai\ndump : 1\ncopie : 2\nend\n"));
  }
}
