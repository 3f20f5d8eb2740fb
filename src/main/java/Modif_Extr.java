/*
 * Step that copies the entry Patch/<fich> of the patch archive to the same relative path on disk,
 * creating folders as needed, and logs the result.
 */
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Modif_Extr
  extends Modif
{
  private String fich;

  public Modif_Extr(String fich)
  {
    this.fich = fich;
  }

  public String toString()
  {
    return "Extraction du fichier " + fich;
  }

  public void appliquer()
  {
    String nom = base_dir + "/" + fich;

    try(InputStream is = patch.get(nom))
    {
      BufferedInputStream bs = new BufferedInputStream(is);

      if(is == null)
      {
        Logueur.loguer(this, Logueur.ERROR_FILE);
      }
      else
      {
        File cible = new File(nom.replace('/',File.separatorChar));

        // Refuses a name that resolves outside the Patch folder; for example, fich "../x" resolves
        // to x in the working directory and is rejected.
        if(!dansBase(cible))
        {
          Logueur.loguer(this, Logueur.ERROR_FILE);
          return;
        }

        cible.getParentFile().mkdirs();
        
        BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(cible));

        int i = -1;
        byte[] buffer = new byte[2048];

        // Copies 2 KB chunks until read returns -1 at the end of the stream.
        do
        {
          i = bs.read(buffer);

          if(i > 0)
          {
            os.write(buffer, 0, i);
          }
        }
        while(i > 0);

        os.close();

        Logueur.loguer(this, Logueur.ERROR_NONE);
      }
    }
    catch(Exception e)
    {
      // Any exception is logged as text, then recorded as ERROR_FILE.
      Logueur.loguer_texte(e.toString());
      Logueur.loguer(this, Logueur.ERROR_FILE);
    }
  }

  private static boolean dansBase(File cible)
    throws IOException
  {
    String base = new File(base_dir).getCanonicalPath();
    // The trailing separator also rejects sibling folders such as Patch2.
    return cible.getCanonicalPath().startsWith(base + File.separator);
  }
}
