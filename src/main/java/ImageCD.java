/**
 * Copies a CD to an image file sector by sector through the native imageCD_ calls, on its own
 * thread. It logs the init result and each failed sector read.
 */
public class ImageCD 
  extends Thread
{
  private String source, dest;

  /**
   * Static, so setPause and termine act on every copy thread at once.
   */
  private static boolean stop = false;
  private static boolean pause = false;

  public ImageCD(String source, String dest)
  {
    this.source = source;
    this.dest = dest;
  }

  public void run()
  {
    Logueur.loguer_titre("Création de l\'image CD en cours");

    Logueur.loguer(this, Librairie.imageCD_init(source, dest));

    if(Logueur.noError())
    {
      int nbSectors = Librairie.imageCD_nbSectors();

      // Stops early once stop is set or once any error is logged, including a failed read here.
      for(int i=0; (i<nbSectors) && !stop && Logueur.noError(); i++)
      {
        while(pause)
        {
          try
          {
            sleep(100);
          }
          catch(Exception e)
          {
          }
        }

        int erreur = Librairie.imageCD_readSector(i);

        if(erreur != Logueur.ERROR_NONE)
        {
          Logueur.loguer(this, erreur);
        }
      }

      Librairie.imageCD_close();
    }
  }

  public void attendre()
  {
    try
    {
      join();
    }
    catch(Exception e)
    {
    }
  }

  public void termine()
  {
    pause = false;
    stop = true;

    attendre();
  }

  public static void setPause(boolean pause)
  {
    ImageCD.pause = pause;
  }

  public String toString()
  {
    return "Image CD de " + source + " vers " + dest;
  }
}
